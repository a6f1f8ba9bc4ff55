/*
 * Posts four device description strings, captured when the task is built, to Push/device_real_info
 * with method code 1. Its result type is Object, so no typed response is parsed.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

public class PushDeviceInfoTask extends BaseNetworkTask<Object> {

    private String bluetooth;
    private String cpu;
    private String file;
    private String device;

    public PushDeviceInfoTask(Context context,String bluetooth,String cpu,String file,String device) {
        super(context);
        this.bluetooth = bluetooth;      //蓝牙
        this.cpu = cpu;                //cpu
        this.file = file;                //file
        this.device = device;            //device
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The values go into params exactly as given to the constructor, with no null or empty
        // check.
        params.put("bluetooth", bluetooth);      //蓝牙
        params.put("cpu", cpu);                  //cpu
        params.put("file", file);                //file
        params.put("device", device);            //device
    }

    @Override
    public String endPointName() {
        return "Push/device_real_info";
    }

}
