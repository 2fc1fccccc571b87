package androidx.databinding;

/**
 * Normally generated to give access to instance binding adapters. The app's adapters are all
 * static, so it declares nothing.
 */
public interface DataBindingComponent {
}
