/*
 * Lists the algorithms the engine can be set up with. Each constant holds a provider algorithm
 * name, whether it is symmetric or asymmetric, a mode, a padding and a default key size. Cipherus
 * passes toString() to javax.crypto.Cipher.getInstance and checks getMode() for CBC. Parameter
 * validation uses getType() to decide between a secret key and a key pair.
 */
package sn.sensoft.cipher.config;

public enum Algorithms {

    // Supported cryptographic services
    DES("DES", Type.SYMETRIC_KEY_ALGORITHM, 56),
    AES("AES", Type.SYMETRIC_KEY_ALGORITHM, 192),
    RSA("RSA", Type.ASYMETRIC_KEY_ALGORITHM, 2048),
    DSA("DSA", Type.ASYMETRIC_KEY_ALGORITHM, 2048 ),
    ECDSA("ECDSA", Type.ASYMETRIC_KEY_ALGORITHM, 1024),

    // DES variants
    TRIPLE_DES_CBC("DESede", Type.SYMETRIC_KEY_ALGORITHM, Mode.CBC, Padding.PKCS5Padding, 168),
    TRIPLE_DES_EBC("DESede", Type.SYMETRIC_KEY_ALGORITHM, Mode.ECB, Padding.PKCS5Padding, 168),

    EAP("EAP", Type.SYMETRIC_KEY_ALGORITHM, 128),
    VIGENERE("VIGENERE", Type.SYMETRIC_KEY_ALGORITHM, 25),
    RC2("RC2",Type.SYMETRIC_KEY_ALGORITHM,128),
    RC4("RC4",Type.SYMETRIC_KEY_ALGORITHM,64),
    RC5("RC5",Type.SYMETRIC_KEY_ALGORITHM,192);

    /**
     * Algorithm name sent to the provider, which can differ from the constant name: both 3DES
     * variants use DESede.
     */
    private String name;
    private Mode mode;
    private Padding padding;
    /**
     * Default key size given for each constant and returned by getDefaultKeySize; the ciphering
     * path never reads it.
     */
    private int keysize;
    private Type type;

    public enum Type {

        SYMETRIC_KEY_ALGORITHM,
        ASYMETRIC_KEY_ALGORITHM;
    }

    /**
     * Constants declared with only a name get Mode.NONE and NoPadding, so toString returns the
     * bare name for symmetric ones.
     */
    Algorithms(String name, Type type, int keysize) {
        this(name, type, Mode.NONE, Padding.NoPadding, keysize);
    }

    /**
     * Copies the provider name and type from another constant, so a variant needs only a mode, a
     * padding and a size.
     */
    Algorithms(Algorithms algorithm, Mode mode, Padding padding, int keysize) {
        this(algorithm.name, algorithm.type, mode, padding, keysize);
    }

    Algorithms(String name, Type type, Padding padding, int keysize) {
        this(name, type, Mode.NONE, padding, keysize);
    }

    Algorithms(String name, Type type, Mode mode, int keysize) {
        this(name, type, mode, Padding.NoPadding, keysize);
    }

    /**
     * Every other constructor ends here, so the fields are set only in this constructor.
     */
    Algorithms(String name, Type type, Mode mode, Padding padding, int keysize) {
        this.name = name;
        this.type = type;
        this.mode = mode;
        this.padding = padding;
        this.keysize = keysize;
    }

    public Type getType() {
        return type;
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // A symmetric algorithm declared without a mode goes by its name alone: the provider
        // serves its default mode and padding, and refuses NONE.
        if (mode != null && padding != null && (mode != Mode.NONE || type == Type.ASYMETRIC_KEY_ALGORITHM)) {
            // Example: RSA gives RSA/NONE/NoPadding, TRIPLE_DES_CBC gives DESede/CBC/PKCS5Padding,
            // and AES falls through to plain AES.
            return name + '/' + mode + '/' + padding;
        }

        return name;
    }

    public String getName() {
        return name;
    }

    public int getDefaultKeySize() {
        return keysize;
    }
}
