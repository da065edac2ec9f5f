/*
 * Command-line tool that copies a source file to a destination file, encrypting it with AES in
 * CFB8 mode. The key and the IV are both built by Utility.generatePassword from the GameEngine
 * constants. Any failure, including a wrong argument count, ends in a RuntimeException.
 */
package com.daltator.dji.speed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAndMove {
    public static void main(String []args){
        if(args.length != 2) {
            throw new RuntimeException("Need to call EncryptAndMove with two " +
                    "arguments, the source file and the destination file");
        }
        try (FileInputStream fis = new FileInputStream(args[0]);
             FileOutputStream fos = new FileOutputStream(args[1])) {
            byte[] key = Utility.generatePassword(GameEngine.PASSWORD, GameEngine.PASSWORD2);
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            // CFB8 is a stream mode, so no padding is needed and the output is the same length as
            // the input.
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            AlgorithmParameterSpec algorithmParameterSpec = new IvParameterSpec(
                    Utility.generatePassword(GameEngine.PASSWORD, GameEngine.PASSWORD2));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, algorithmParameterSpec);
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            byte[] buffer = new byte[8];
            int len = fis.read(buffer);
            while(len != -1) {
                cos.write(buffer, 0, len);
                len = fis.read(buffer);
            }
            // Closing the cipher stream writes any buffered output and also closes fos.
            cos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Failed encrypting and moving file " +
                    args[0] + " to " + args[1]);
        }

    }
}
