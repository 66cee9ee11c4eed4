package cat.lib.errors;

/**
 * Stand-in for the error holder of the maker's utility library, which no registry serves. The
 * app only creates it and hands it to PropertiesEx.
 */
public class ErrorEx {
}
