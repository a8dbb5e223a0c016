/*
 * Stand-in for the logger of the maker's repackaged SLF4J (cfca.org.slf4j), which no registry serves.
 * The library only obtains and holds a Logger, so it declares no methods.
 */
package cfca.org.slf4j;

public interface Logger {
}
