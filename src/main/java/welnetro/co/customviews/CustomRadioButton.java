/*
 * A radio button that passes its checked-change listener on to a wrapped RadioButton, which is
 * supplied by the constructor that takes one. It can also change that button's checked state
 * without notifying the listener.
 */
package welnetro.co.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CustomRadioButton extends AppCompatRadioButton {

    private RadioButton myRadioButton;
    /**
     * Holds the last non-null listener, so that silentlySetChecked can attach it again after
     * detaching it.
     */
    private CompoundButton.OnCheckedChangeListener myListener = null;

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRadioButton(Context context, RadioButton radioButton) {
        this(context);
        myRadioButton = radioButton;
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

        // A null listener detaches from the wrapped button but leaves myListener unchanged, which
        // is what lets toggleListener(true) restore it.
        if(listener !=null)
        myListener = listener;
        myRadioButton.setOnCheckedChangeListener(listener);
    }
    
    /**
     * Detaches the listener, sets the state, then attaches it again, so this change fires no
     * callback; the three steps must stay in this order.
     */
    public void silentlySetChecked(boolean checkedorNot){
        toggleListener(false);
        myRadioButton.setChecked(checkedorNot);
        toggleListener(true);
    }

    private void toggleListener(boolean isListened) {
        if(isListened)
            setOnCheckedChangeListener(myListener);
        else
            setOnCheckedChangeListener(null);
    }

}
