package app.adapter;

/** Marks a screen that handles category taps; callers implement it with empty bodies. */
public interface CategoryClickListener {
}
