/*
 * Bundles an AES/CBC cipher with no padding, its encrypt or decrypt mode, and the key and IV built
 * from two byte buffers; with no padding, data passed to the cipher must be whole 16-byte blocks.
 */
package app;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherParams {
    public final Cipher cipher;
    public final int mode;
    public final SecretKeySpec key;
    public final IvParameterSpec iv;

    public CipherParams(ByteBuffer key, ByteBuffer iv, boolean decrypt) {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
            this.mode = decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
            // Each array is sized by capacity, not by remaining bytes, so the buffers must be
            // positioned at zero; otherwise get throws, and the catch turns that into an Error.
            byte[] keyArray = new byte[key.capacity()];
            key.get(keyArray);
            this.key = new SecretKeySpec(keyArray, "AES");
            byte[] ivArray = new byte[iv.capacity()];
            iv.get(ivArray);
            this.iv = new IvParameterSpec(ivArray);
        } catch (Exception ex) {
            throw new Error();
        }
    }
}
