package unnamed

import java.util.concurrent.TimeUnit

/**
 * Wraps a RealConnectionPool; the secondary constructors only choose its idle limit and keep-alive
 * before delegating.
 */
class ConnectionPool(
  val delegate: RealConnectionPool,
) {

  /**
   * Create a new connection pool with the given tuning parameters.
   *
   * @param maxIdleConnections the maximum number of idle connections for each address.
   * @param keepAliveDuration the time interval to keep idle connections alive.
   * @param timeUnit the time unit for [`keepAliveDuration`][keepAliveDuration].
   */
  constructor(
    maxIdleConnections: Int,
    keepAliveDuration: Long,
    timeUnit: TimeUnit,
  ) : this(RealConnectionPool(ConnectionPoolDefaults.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit))

  /**
   * Create a new connection pool with the default tuning parameters: 5 idle
   * connections, and 5 minute duration.
   */
  constructor() : this(5, 5, TimeUnit.MINUTES)



}
