/*
 * Carries one home banner slide as five strings set in the constructor and returned unchanged by
 * getters. No value is parsed or validated, so callers must handle empty or null ones.
 */
package com.weldanor.earningmasterapp.model;

public class HOME_BANNER {
    String id,slide_url_control,slide_name,image,slide_open_url;

    /**
     * All parameters are String, so arguments passed in the wrong order still compile.
     */
    public HOME_BANNER(String id, String slide_url_control, String slide_name, String image, String slide_open_url) {
        this.id = id;
        this.slide_url_control = slide_url_control;
        this.slide_name = slide_name;
        this.image = image;
        this.slide_open_url = slide_open_url;
    }

    public String getId() {
        return id;
    }

    public String getSlide_url_control() {
        return slide_url_control;
    }

    public String getSlide_name() {
        return slide_name;
    }

    public String getImage() {
        return image;
    }

    public String getSlide_open_url() {
        return slide_open_url;
    }
}
