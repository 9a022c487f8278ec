/*
 * Stand-in for the data binding runtime's DataBindingUtil: inflates a layout and hands the view
 * to ViewDataBinding.bind, which finds the generated binding class for that layout.
 */
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return ViewDataBinding.bind(bindingComponent, view, layoutId);
    }
}
