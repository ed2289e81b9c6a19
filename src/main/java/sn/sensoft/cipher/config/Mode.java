package sn.sensoft.cipher.config;

public enum Mode {
    NONE,
    CBC,        // Cipher-Block Chaining
    CFB,        // Cipher Feedback
    CTR,        // Counter Mode
    CTS,        // Cipher Text Stealing
    ECB,        // Electronic Codebook
    OFB,        // Output Feedback
    PCBC;       // Propagating Cipher - Block Chaining

    private int bitNumber;


    Mode(){}
    Mode(int bitNumber){ this.bitNumber=bitNumber;}
}
