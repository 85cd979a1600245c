/*
 * Holds the five string fields of a server reply, with macId read by Gson from the JSON key
 * mac_id. equals and hashCode compare all five fields, and a null field counts as equal to another
 * null. toString prints the fields in declaration order.
 */
package com.pelrozo.rodoapp.util;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CycleResponse {

   public String code;
   public String message;
   @SerializedName("mac_id")
   public String macId;
   public String uid;
   public String imei;

   @Override
   public boolean equals(Object o) {
      // The same reference is equal at once. Otherwise the object must be a CycleResponse whose
      // fields all match pairwise.
      if (this != o) {
         if (o instanceof CycleResponse) {
            CycleResponse response = (CycleResponse) o;
            if (Intrinsics.areEqual(code, response.code) && Intrinsics.areEqual(message, response.message)
                    && Intrinsics.areEqual(macId, response.macId) && Intrinsics.areEqual(uid, response.uid)
                    && Intrinsics.areEqual(imei, response.imei)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      String code = this.code;
      // A null field adds 0. The running value is multiplied by 31 after each of the first four
      // fields. So an instance with every field null hashes to 0, and equal instances always hash
      // alike.
      int result = (code != null ? code.hashCode() : 0) * 31;
      String message = this.message;
      result = (result + (message != null ? message.hashCode() : 0)) * 31;
      String macId = this.macId;
      result = (result + (macId != null ? macId.hashCode() : 0)) * 31;
      String uid = this.uid;
      result = (result + (uid != null ? uid.hashCode() : 0)) * 31;
      String imei = this.imei;
      return result + (imei != null ? imei.hashCode() : 0);
   }

   @Override
   public String toString() {
      return new StringBuilder("CycleResponse(code=").append(code).append(", message=").append(message)
              .append(", macId=").append(macId).append(", uid=").append(uid).append(", imei=").append(imei)
              .append(")").toString();
   }
}
