/*
 * Stand-in for the data binding runtime (android.databinding), which the Android build tools
 * generate and ship as an AAR that Maven Central does not serve. The app passes it around only.
 */
package android.databinding;

public interface DataBindingComponent {
}
