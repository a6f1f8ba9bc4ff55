package ph.com.beldelix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ph.com.ixtero.task.PushDeviceInfoTask;

/** Sends the device facts that tell an emulator from a real phone to the server (Push/device_real_info). */
public class CheckSimulatorUtils {
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/bin/qemu-props",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

    public static CheckSimulatorUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Uploads: bluetooth "1"/"0" (the device has it), cpu (hardware and ABIs), file (the emulator
     * files present, comma-separated) and device (fingerprint, model, maker, product).
     */
    public void uoLoadTask(Context context) {
        String bluetooth = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH) ? "1" : "0";
        String cpu = Build.HARDWARE + "/" + TextUtils.join(",", Build.SUPPORTED_ABIS);
        List<String> files = new ArrayList<>();
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                files.add(path);
            }
        }
        String device = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.PRODUCT;
        new PushDeviceInfoTask(context, bluetooth, cpu, TextUtils.join(",", files), device).execute();
    }

    private static class Holder {
        private static final CheckSimulatorUtils INSTANCE = new CheckSimulatorUtils();
    }
}
