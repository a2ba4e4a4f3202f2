package x.dating.lib.rxbus.event;

import java.util.List;

import x.dating.api.model.PhotoBean;

/**
 * Posted after photos were uploaded. uploadType 1 is the main photo, 9 a chat photo.
 */
public class PhotoUploadSuccessEvent {

    public int uploadType;
    public List<PhotoBean> pictures;

    public PhotoUploadSuccessEvent(int uploadType, List<PhotoBean> pictures) {
        this.uploadType = uploadType;
        this.pictures = pictures;
    }
}
