/*
 * Declares an empty class with no fields or methods.
 */
package Files;

public class UpdateDialog
{
}
