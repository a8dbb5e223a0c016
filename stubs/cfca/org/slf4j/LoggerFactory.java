/*
 * Stand-in for the logger factory of the maker's repackaged SLF4J (cfca.org.slf4j), which no registry serves.
 * Only getLogger(Class), the one member the library calls.
 */
package cfca.org.slf4j;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger() {
        };
    }
}
