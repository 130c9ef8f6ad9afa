package cn.galladex.warp.constants;

/** 常量 */
public class WarpConstants {

    /** config.yml secretKey 的 SHA-256 */
    public static final String SECRET_KEY = "3f82c97df5e3ef66d099b6bbec6dd18f3c7978dce5764f31c593abb2c07b06c4";

}
