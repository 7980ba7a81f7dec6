/*
 * Callback passing one boolean that checks or unchecks every account at once.
 */
package welnetro.co.interfc;

public interface SelectAllAcntListener {
    void checkAll(boolean status);
}
