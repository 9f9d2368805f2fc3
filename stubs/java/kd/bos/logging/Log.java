// Stand-in for the platform's logger: "{}" placeholders, hands on to java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fills each "{}" with the next argument in order, leaving surplus arguments out and unfilled
 * placeholders as text, then passes the finished string to java.util.logging.
 */
public class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(String msg, Object... args) {
        log(Level.FINE, msg, args);
    }

    public void info(String msg, Object... args) {
        log(Level.INFO, msg, args);
    }

    public void warn(String msg, Object... args) {
        log(Level.WARNING, msg, args);
    }

    public void error(String msg, Throwable t) {
        logger.log(Level.SEVERE, msg, t);
    }

    private void log(Level level, String message, Object... args) {
        if (!logger.isLoggable(level)) {
            return;
        }
        String msg = String.valueOf(message);
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int n = args == null ? 0 : args.length;
        for (int at = msg.indexOf("{}"); at >= 0 && i < n; at = msg.indexOf("{}", from)) {
            sb.append(msg, from, at).append(args[i++]);
            from = at + 2;
        }
        logger.log(level, sb.append(msg.substring(from)).toString());
    }
}
