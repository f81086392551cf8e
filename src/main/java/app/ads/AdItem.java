package app.ads;

/**
 * Holds one <ad> entry of the fetched config (name, ids, ratio, open), the per-network keys and
 * the config URL. The fields are package-visible, so other classes
 * in the package can set them without the setters.
 */
class AdItem
{

    String baiduKey;
    String gdtKey;
    String anwoKey;
    String inmobiKey;
    String configUrl;
    String name;
    String appId;
    String placeId;
    String ratio;
    String open;
    final AdManager manager;

    AdItem(AdManager manager)
    {
        this.manager = manager;
    }

    public String getConfigUrl()
    {
        return configUrl;
    }

    public void setConfigUrl(String s)
    {
        configUrl = s;
    }

    public String getBaiduKey()
    {
        return baiduKey;
    }

    public void setBaiduKey(String s)
    {
        baiduKey = s;
    }

    public String getGdtKey()
    {
        return gdtKey;
    }

    public void setGdtKey(String s)
    {
        gdtKey = s;
    }

    public String getAnwoKey()
    {
        return anwoKey;
    }

    public void setAnwoKey(String s)
    {
        anwoKey = s;
    }

    public String getInmobiKey()
    {
        return inmobiKey;
    }

    public void setInmobiKey(String s)
    {
        inmobiKey = s;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String s)
    {
        appId = s;
    }

    public String getPlaceId()
    {
        return placeId;
    }

    public void setPlaceId(String s)
    {
        placeId = s;
    }

    public String getRatio()
    {
        return ratio;
    }

    public void setRatio(String s)
    {
        ratio = s;
    }

    public String getOpen()
    {
        return open;
    }

    public void setOpen(String s)
    {
        open = s;
    }
}
