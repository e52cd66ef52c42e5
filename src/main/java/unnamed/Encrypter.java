package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.utils.payment.EncrypterException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts each message with a fresh AES-128 key and IV, wraps that key with RSA, and returns
 * Base64 parts joined by the separator.
 */
public class Encrypter {

    /**
     * The field <code>separator</code> is placed between the encrypted key,
     * the encrypted data and the initial vector in the resulting encrypted
     * string, to be able to retrieve the different components
     */
    public final String separator = "|";
    /**
     * The field <code>separator_regex</code> is used to store the separator
     * used in the <code>String.split()</code> function
     */
    public final String separatorRegex = "\\|";
    /**
     * The field <code>aesCipher</code> stores the current AES Cipher being used
     */
    public Cipher aesCipher;
    /**
     * The field <code>rsaCipher</code> stores the current RSA Cipher being used
     */
    public Cipher rsaCipher;

    /**
     * Constructor, used to construct the <code>Encrypter</code> class. The RSA
     * public key used to encrypt the generated AES key is taken from the API
     * configuration, or the built-in key is used instead. If there is no
     * configuration or the key can't be read, the ciphers are left unset.
     *
     * @param globalFlag should we use default encryption key
     * @throws EncrypterException if there is any problem with the AES and RSA
     *                            Cipher initializations
     */
    @SuppressLint("DefaultLocale")
    public Encrypter(boolean globalFlag) throws EncrypterException {
        ApiConfiguration apiConfiguration = ApiConfigurationViewModel.Companion.getApiConfiguration();
        // With no configuration both ciphers stay null, so callers of the encrypt methods must
        // allow for that.
        if (apiConfiguration == null) {
            return;
        }

        String keyVal = apiConfiguration.getPublicKey();
        if (keyVal != null) {
            // Strips the PEM header, footer and line breaks so only the Base64 body reaches
            // X509EncodedKeySpec.
            keyVal = keyVal
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
                    .replace("\n", "")
                    .replace("\r", "");
        }

        PublicKey publicKey;
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // globalFlag selects the built-in key instead of the configured one. The configured
            // key is still read first.
            String publicKeyPEM = (globalFlag) ? "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqGKukO1De7zhZj6+H0qtjTkVx\nwTCpvKe4eCZ0FPqri0cb2JZfXJ/DgYSF6vUpwmJG8wVQZKjeGcjDOL5UlsuusFnc\nCzWBQ7RKNUSesmQRMSGkVb1/3j+skZ6UtW+5u09lHNsj6tQ51s1SPrCBkedbNf0T\np0GbMJDyR4e9T04ZZwIDAQAB" : keyVal;

            X509EncodedKeySpec keySpecX509 = new X509EncodedKeySpec(Base64.decode(publicKeyPEM, Base64.DEFAULT));
            publicKey = kf.generatePublic(keySpecX509);
        } catch (Exception e) {
            return;
        }


        // Only created here; it is initialized on each encrypt call with a new key and IV.
        try {
            // inicialize AES cipher
            aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        } catch (NoSuchAlgorithmException ex) {
            throw new EncrypterException("Problem instantiation AES Cipher Algorithm", ex);
        } catch (NoSuchPaddingException ex) {
            throw new EncrypterException("Problem instantiation AES Cipher Padding", ex);
        }

        try {
            // inicialize RSA cipher
            rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Initialized once and reused. PKCS1 padding allows at most key length minus 11 bytes
            // per call, which bounds what encryptRsa accepts.
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        } catch (NoSuchAlgorithmException ex) {
            throw new EncrypterException("Problem instantiation RSA Cipher Algorithm", ex);
        } catch (NoSuchPaddingException ex) {
            throw new EncrypterException("Problem instantiation RSA Cipher Padding", ex);
        } catch (InvalidKeyException ex) {
            throw new EncrypterException("Invalid public key: ", ex);
        }

    }

    /**
     * The method <code>encrypt</code> applies encryption to a data
     * <code>String</code>. This string will be encrypted using AES algorithm
     * with a PKCS5Padding and a randomly generated key. Then this key will be
     * encrypted using RSA algorithm and PKCS1Padding.
     *
     * @param data data to be encrypted
     * @return a String with the encrypted key, the encrypted data and the
     * initial vector, each in Base64, joined by the separator
     * @throws EncrypterException if any ecnryption problem occurs in the AES and RSA
     *                            encryptions
     */
    @NonNull
    public String encrypt(@NonNull String data) throws EncrypterException {
        // A null argument returns an empty string despite the NonNull annotation.
        if (data != null) {
            // get a new key generator AES
            SecretKey key = generateAesKey(128);

            // get a new iv AES
            byte[] iv = CardUtils.randomBytes(16);
            // A 16-byte IV matches the AES block size. A new IV per message makes equal inputs
            // encrypt differently.
            IvParameterSpec aesIv = new IvParameterSpec(iv);

            byte[] encryptedData = null;
            try {
                aesCipher.init(Cipher.ENCRYPT_MODE, key, aesIv);
                encryptedData = aesCipher.doFinal(data.getBytes("UTF-8"));

            } catch (IllegalBlockSizeException ex) {
                throw new EncrypterException("Incorrect AES Block Size", ex);
            } catch (BadPaddingException ex) {
                throw new EncrypterException("Incorrect AES Padding", ex);
            } catch (InvalidKeyException ex) {
                throw new EncrypterException("Invalid AES Key", ex);
            } catch (InvalidAlgorithmParameterException ex) {
                throw new EncrypterException("Invalid AES Parameters", ex);
            } catch (Exception e) {
                throw new EncrypterException("Problem encrypting with AES", e);
            }

            try {
                byte[] encryptedKey = rsaCipher.doFinal(key.getEncoded());
                // NO_WRAP keeps each part on one line. "|" is not in the Base64 alphabet, so
                // splitting on it is unambiguous.
                return Base64.encodeToString(encryptedKey, Base64.NO_WRAP) + separator + Base64.encodeToString(encryptedData, Base64.NO_WRAP) + separator + Base64.encodeToString(iv, Base64.NO_WRAP);
            } catch (IllegalBlockSizeException ex) {
                throw new EncrypterException("Incorrect RSA Block Size", ex);
            } catch (BadPaddingException ex) {
                throw new EncrypterException("Incorrect RSA Padding", ex);
            } catch (Exception ex) {
                throw new EncrypterException("Incorrect RSA Padding", ex);
            }
        }
        return "";
    }

    /**
     * The method <code>encryptRsa</code> applies encryption to a data
     * <code>String</code>. This string will be encrypted using RSA algorithm and
     * PKCS1Padding.
     *
     * @param data data to be encrypted
     * @return a String with the encrypted data
     * @throws EncrypterException if any ecnryption problem occurs in the RSA encryption
     */
    @NonNull
    public String encryptRsa(@NonNull String data) throws EncrypterException {
        byte[] encryptedKey = null;
        try {
            // The whole string is one RSA block, so its UTF-8 length must fit the padding limit.
            encryptedKey = rsaCipher.doFinal(data.getBytes("UTF-8"));
        } catch (IllegalBlockSizeException ex) {
            throw new EncrypterException("Incorrect AES Block Size", ex);
        } catch (BadPaddingException ex) {
            throw new EncrypterException("Incorrect AES Padding", ex);
        } catch (Exception e) {
            throw new EncrypterException("Problem encrypting with RSA", e);
        }

        try {
            return Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
        } catch (Exception ex) {
            throw new EncrypterException("Incorrect RSA Padding", ex);
        }
    }

    /**
     * Decrypts a string in the format produced by <code>encrypt</code>, using
     * the built-in RSA private key to recover the AES key.
     */
    public String decrypt(String data) throws Exception {

        byte[] encryptedRsaKey = null;
        byte[] encryptedData = null;
        byte[] iv = null;
        String key = "RSA_PRIVATE_KEY_PLACEHOLDER";
        // split takes a regex, so the separator must be escaped. The input needs all three parts
        // in encrypt's order; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] splittedData = data.split(separatorRegex);

        encryptedRsaKey = Base64.decode(splittedData[0], Base64.NO_WRAP);
        encryptedData = Base64.decode(splittedData[1], Base64.NO_WRAP);
        iv = Base64.decode(splittedData[2], Base64.NO_WRAP);

        PKCS8EncodedKeySpec spec =
                new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP));
        KeyFactory kf = KeyFactory.getInstance("RSA");

        // On Android O and earlier the key factory is taken from the "BC" provider.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            kf = KeyFactory.getInstance("RSA", "BC");
        }

        PrivateKey privKey = kf.generatePrivate(spec);
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaCipher.init(Cipher.DECRYPT_MODE, privKey);

        byte[] encodedKey = rsaCipher.doFinal(encryptedRsaKey);
        // The recovered bytes are used directly, so their length sets the AES key size.
        SecretKey originalKey = new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");

        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aesCipher.init(Cipher.DECRYPT_MODE, originalKey, new IvParameterSpec(iv));

        return new String(aesCipher.doFinal(encryptedData), "UTF-8");
    }

    /**
     * The method <code>generateAesKey</code> is an auxyliar method used to
     * generate the initial AES key for encryption
     *
     * @param keySize size of the key to be generated
     * @return a <code>SecretKey</code> with a generated key
     * @throws EncrypterException if any problem occurs while getting a generator algorithm
     */
    public final SecretKey generateAesKey(int keySize) throws EncrypterException {
        // get a new key generator AES
        KeyGenerator keygen;
        // keySize must be an AES size (128, 192 or 256); encrypt passes 128.
        try {
            keygen = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException ex) {
            throw new EncrypterException("Unable to get AES algorithm", ex);
        }
        // generate the key
        keygen.init(keySize);
        return keygen.generateKey();
    }
}
