package app.core.model;

/** A category entry; only its list type is used so far. */
public class CategoryItem {
}
