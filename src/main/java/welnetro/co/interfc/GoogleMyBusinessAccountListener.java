/*
 * Single callback delivering the string id of the chosen account.
 */
package welnetro.co.interfc;

public interface GoogleMyBusinessAccountListener {
    void onGoogleMyBusinessAcntSelected(String acntId);
}
