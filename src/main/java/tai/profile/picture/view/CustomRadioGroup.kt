package tai.profile.picture.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The pay-way choice: a RadioGroup of the payment buttons.
 */
class CustomRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs)
