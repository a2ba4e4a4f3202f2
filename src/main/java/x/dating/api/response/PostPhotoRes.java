package x.dating.api.response;

import java.util.List;

import x.dating.api.model.PhotoBean;

/**
 * The photos stored by an upload.
 */
public class PostPhotoRes extends XResp {

    private List<PhotoBean> res;

    public List<PhotoBean> getRes() {
        return res;
    }
}
