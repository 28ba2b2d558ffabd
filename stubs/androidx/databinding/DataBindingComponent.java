// Stand-in for the androidx data binding runtime: the DataBindingComponent interface a data binding
// build generates for the app, written from its callers (the binding classes pass it around only).
package androidx.databinding;

/**
 * The app declares no instance binding adapters, so the component has no methods.
 */
public interface DataBindingComponent {
}
