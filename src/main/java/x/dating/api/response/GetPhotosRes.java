/*
 * Holds the signed-in user's photos in res; AlbumsActivity treats null as empty.
 */
package x.dating.api.response;

import java.util.List;

import x.dating.api.model.PhotoBean;

/**
 * The signed-in user's photos.
 */
public class GetPhotosRes extends XResp {

    private List<PhotoBean> res;

    public List<PhotoBean> getRes() {
        return res;
    }
}
