/*
 * Process-wide cache mapping a class to the TypeSchema built for it by a DefaultTypeSchemaFactory;
 * schemaFor returns the cached schema or creates and stores one.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** Cache of schemas. */
public final class SchemaRegistry {
  public final TypeSchemaFactory schemaFactory;

  /**
   * The schema cache. Note: this currently only grows.
   */
  public final ConcurrentMap<Class<?>, TypeSchema<?>> schemaCache = new ConcurrentHashMap<>();

  public static final SchemaRegistry INSTANCE = new SchemaRegistry();

  public static SchemaRegistry getInstance() {
    return INSTANCE;
  }

  public SchemaRegistry() {
    TypeSchemaFactory schemaFactory = new DefaultTypeSchemaFactory();
    this.schemaFactory = schemaFactory;
  }

  public final <T> TypeSchema<T> schemaFor(Class<T> messageType) {
    ValueUtils.checkNotNull(messageType, "messageType");
    TypeSchema<?> schema = (TypeSchema<?>) this.schemaCache.get(messageType);
    if (schema != null) {
      return (TypeSchema<T>) schema;
    } else {
      TypeSchema<?> newSchema =
          this.schemaFactory.createSchema(messageType);
      ValueUtils.checkNotNull(messageType, "messageType");
      ValueUtils.checkNotNull(newSchema, "schema");
      // If two threads miss the cache together, both build a schema, but putIfAbsent keeps only
      // the first; the other thread returns that stored one, so every caller gets the same
      // instance for a class.
      TypeSchema<?> existing = (TypeSchema<?>) this.schemaCache.putIfAbsent(messageType, newSchema);
      return (TypeSchema<T>) (existing != null ? existing : newSchema);
    }
  }
}
