package unnamed;

/**
 * Извлекает целочисленное значение из переданного объекта
 */
public interface ValueExtractor<T> {

    /**
     * Each implementation decides how an int is derived from t.
     */
    int extractInt(T t);
}
