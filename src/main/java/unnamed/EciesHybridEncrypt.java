/*
 * Encrypts a message to an elliptic-curve public key in hybrid form. The constructor checks that
 * the key's point lies on its curve, then keeps a KEM sender, the salt, the HKDF algorithm name,
 * the tag size and the AEAD factory. Each encrypt call derives a KEM key, seals the plaintext with
 * that key's symmetric key, and returns the KEM bytes followed by the ciphertext.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;

public final class EciesHybridEncrypt implements HybridEncryptor {
  public static final byte[] EMPTY_BYTES = new byte[0];
  public final DemHelper aeadFactory;
  public final String hkdfAlgorithm;
  public final byte[] salt;
  public final SenderKem recipientKey;
  public final int tagSize;

  public EciesHybridEncrypt(ECPublicKey publicKey, byte[] salt, String hkdfAlgorithm, int tagSize, DemHelper aeadFactory) throws GeneralSecurityException {
    ECPoint w = publicKey.getW();
    EcPointChecker.checkPointOnCurve(w, publicKey.getParams().getCurve());
    this.recipientKey = new SenderKem(publicKey);
    this.salt = salt;
    this.hkdfAlgorithm = hkdfAlgorithm;
    this.tagSize = tagSize;
    this.aeadFactory = aeadFactory;
  }

  @Override
  public final byte[] encrypt(byte[] plaintext, byte[] contextInfo) throws GeneralSecurityException {
    KemKey kemKey = this.recipientKey.generateKey(this.hkdfAlgorithm, this.salt, contextInfo, this.aeadFactory.getSymmetricKeySize(), this.tagSize);
    // contextInfo is used only in key derivation; the AEAD call itself always gets an empty
    // associated-data array.
    byte[] ciphertext = this.aeadFactory.getAead(kemKey.getSymmetricKey()).encrypt(plaintext, EMPTY_BYTES);
    byte[] header = kemKey.getKemBytes();
    // Output is the KEM bytes followed by the ciphertext.
    return ByteBuffer.allocate(header.length + ciphertext.length).put(header).put(ciphertext).array();
  }
}
