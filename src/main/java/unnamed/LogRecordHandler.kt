/*
 * Passes each java.util.logging record to Logger, with the logger name as tag and the level mapped
 * by LogLevelMapper; flush and close do nothing.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * Forwards java.util.logging records to [Logger].
 */
internal object LogRecordHandler : Handler() {

    override fun publish(record: LogRecord) {
        Logger.log(
            tag = record.loggerName,
            severity = LogLevelMapper.severityOf(record),
            throwable = record.thrown,
            message = record.message
        )
    }

    override fun flush() {}

    override fun close() {}
}
