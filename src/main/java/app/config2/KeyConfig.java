/*
 * One mutable static key name, which any code can read or reassign.
 */
package app.config2;

public class KeyConfig {
    public static String keyName = "cl_jm_a1";
}
