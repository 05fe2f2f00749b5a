/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as 32 lowercase hex
 * characters. If the MD5 algorithm is missing, the process exits.
 */
package com.pelberix.baselibrary.utils

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {

    /**
     * md5加密
     */
    fun set(str: String): String {
        var digest: MessageDigest? = null
        try {
            digest = MessageDigest.getInstance("MD5")
            digest!!.reset()
            digest!!.update(str.toByteArray(charset("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            println("NoSuchAlgorithmException caught!")
            System.exit(-1)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val byteArray = digest!!.digest()
        val md5StrBuff = StringBuffer()

        for (aByte in byteArray) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 becomes "ff" instead of a
            // sign-extended string. Values below 16 give one digit and get a leading "0", so 0x0A
            // becomes "0a".
            if (Integer.toHexString(0xFF and aByte.toInt()).length == 1)
                md5StrBuff.append("0").append(
                    Integer.toHexString(0xFF and aByte.toInt())
                )
            else
                md5StrBuff.append(Integer.toHexString(0xFF and aByte.toInt()))
        }
        return md5StrBuff.toString()
    }
}
