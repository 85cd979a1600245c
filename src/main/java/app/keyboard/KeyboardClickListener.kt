/*
 * Handles taps on a numeric keypad by editing the given EditText at its cursor. An
 * IconifiedTextView key deletes the character before the cursor, and any other TextView key
 * inserts its own text there. Nothing happens when editText is null.
 */
package app.keyboard

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.konaire.numerickeyboard.IconifiedTextView

class KeyboardClickListener(private val maxDigits: Int, private val editText: EditText?) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (editText != null) {
            if (view is IconifiedTextView) {
                var start = editText.selectionEnd
                // Pre-decrement: with the cursor at 3, start becomes 2 and the character at index
                // 2 is removed; with the cursor at 0 nothing is deleted.
                if (--start >= 0) {
                    val text = editText.text.toString()
                    editText.setText(StringBuilder().append(text.substring(0, start)).append(text.substring(start + 1)).toString())
                    editText.setSelection(start)
                }
            } else if(view is TextView){
                val length = editText.text.length
                // A maxDigits of 0 or less means no length limit.
                if (!(maxDigits > 0 && length == maxDigits))
                {
                    val start = editText.selectionEnd
                    editText.setText(StringBuilder().append(editText.text.subSequence(0, start)).append(view.text).append(editText.text.subSequence(start, editText.length())).toString())
                    // setText resets the cursor, so it is placed again: with length 4 and cursor
                    // 2, inserting "7" puts the cursor at 3, just after the new digit.
                    if (start < length) {
                        editText.setSelection(start + 1)
                    } else if (start == length) {
                        editText.setSelection(editText.text.length)
                    }
                }
            }
        }
    }
}
