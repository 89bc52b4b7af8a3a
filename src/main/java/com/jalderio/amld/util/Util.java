package com.jalderio.amld.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

public class Util {

    public enum AbiType {
        ARMEABI_V7A("armeabi-v7a"),
        ARM64_V8A("arm64-v8a"),
        X86("x86"),
        X86_64("x86_64");

        private final String abiName;

        AbiType(String abiName) {
            this.abiName = abiName;
        }

        public String getAbiName() {
            return abiName;
        }
    }

    /**
     * The ABI this process runs as: the device's first ABI of the process's word size. Null when
     * it is none of the known ones.
     */
    public static AbiType getCurrentAbi() {
        String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        if (abis.length == 0) {
            return null;
        }
        for (AbiType type : AbiType.values()) {
            if (type.abiName.equals(abis[0])) {
                return type;
            }
        }
        return null;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
