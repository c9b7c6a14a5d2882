package app.pelvivex.http.param;

import app.pelvivex.http.entity.OauthMiniQRQuery;

/**
 * The page path and its query, both null until set.
 */
public class OauthMiniQRParam {
    public String Path;
    public OauthMiniQRQuery Query;
}
