/*
 * Classifies data like AltWatchFile, but rejects any file that carries the dial signature at
 * offset 0 or at offset 13. In that case it shows the old-model watchface error message when an
 * application instance is available. Data that starts with the resource signature is re-encoded
 * with a header right after construction.
 */
package app.data2;

import com.mc.miband1.ApplicationMC;
import com.mc.mibandlite1.R;

import app.tables20.WatchfaceUtils;
import app.util.AppUtils;
import app.util.ByteArrays;

public class ModelCheckedFileInfo extends AltWatchFile {

    public ModelCheckedFileInfo(byte[] data, boolean hint, FileType typeHint) {
        super(data, hint, typeHint);

        if(ByteArrays.startsWith(data, WatchFile.neresSignature))
            this.data = WatchfaceUtils.encodeWithHeader(this.data, null);
    }

    @Override
    public FileType classify(byte[] data){

        if (data == null)
            return FileType.INVALID;
        if (ByteArrays.startsWith(data, WatchFile.dialSignature)) {
            // Both the holder and the object it refers to are null-checked, so classification
            // still runs without an application instance. The result is INVALID either way.
            if (ApplicationMC.A != null && ApplicationMC.A.get() != null) {
                AppUtils.sendMessage(ApplicationMC.A.get(), ApplicationMC.A.get().getString(R.string.watchface_error_old_model));
            }
            return FileType.INVALID;
        }

        // Bytes 13 to 18 are compared only when the data is long enough to hold them; shorter
        // data is classified by the base class.
        if(!ByteArrays.startsWith(data, WatchFile.dialSignature, 13)){
            return super.classify(data);
        }
        if (ApplicationMC.A != null && ApplicationMC.A.get() != null) {
            AppUtils.sendMessage(ApplicationMC.A.get(), ApplicationMC.A.get().getString(R.string.watchface_error_old_model));
        }
        return FileType.INVALID;
    }

}
