#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# every AAR the build needs, transitively, to target/aars/<scope>/*.aar.
#  1. unpacks each AAR to target/aar/<name>/
#  2. puts its classes.jar (+ libs/*.jar) on the class path by unzipping it into target/classes
#     (target/test-classes for test-scope AARs such as androidx.test:monitor)
#  3. patches the few aapt2-only constructs in AAR res/ that Debian's aapt (v1) rejects
#  4. runs aapt once over src/main/res + every AAR's res/: R.java for the app package and for every
#     library package (--extra-packages), and target/app-res.apk, the binary resources Robolectric
#     loads (src/test/resources/com/android/tools/test_config.properties points at it).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
have_tools() { command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ]; }
if ! have_tools && [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
  echo "aapt.sh: installing Debian packages aapt android-framework-res unzip" >&2
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip; } >&2
fi
if ! have_tools; then
  echo "aapt.sh: needs aapt, unzip and $FRAMEWORK (Debian: apt-get install -y aapt android-framework-res unzip)" >&2
  exit 1
fi

rm -rf "$T/aar" "$T/generated-sources/r" "$T/app-src"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  out="$T/classes"; [ "$(basename "$(dirname "$aar")")" = test ] && out="$T/test-classes"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$d/res" ]; then
    # aapt v1: no <id name=".."/> shorthand; no format= on android: attrs inside declare-styleable;
    # no forward @id/ references in layouts.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  # every library whose R.txt is not empty gets its own R class (its classes.jar refers to it)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/app-res.apk"
# drop the copies so a changed dependency version never leaves a stale AAR behind
rm -rf "$T/aars"
echo "aapt.sh: $(ls "$T/aar" | wc -l) AARs, R classes for app + ${#pkgs[@]} library packages, $T/app-res.apk"
