// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal.bean): only the members this app calls.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {

    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
