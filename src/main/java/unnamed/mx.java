package unnamed;

import java.io.Serializable;

/**
 * Base of the beans of WeChat's web API responses (GetWXTokenBean, GetWXUserInfo).
 */
public class mx implements Serializable {
}
