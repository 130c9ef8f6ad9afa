/*
 * Looks up the Multiverse-Core alias for a world name, giving back the name unchanged when the
 * Multiverse-Core hook on PlayerWarp is null or its world manager has no world by that name.
 */
package cn.galladex.warp.hook;

import cn.galladex.warp.PlayerWarp;

import com.onarandombox.MultiverseCore.api.MVWorldManager;
import com.onarandombox.MultiverseCore.api.MultiverseWorld;

/**
 * Multiverse-Core
 *
 */
public class MultiverseCoreUtil {

    /**
     * 获取世界别名
     *
     * @param worldName 世界名称
     * @return 世界别名, 没有时返回原名称
     */
    public static String getAlias(String worldName){
        if (PlayerWarp.MULTIVERSE_CORE == null) {
            return worldName;
        }
        MVWorldManager mvWorldManager = PlayerWarp.MULTIVERSE_CORE.getMVWorldManager();
        MultiverseWorld mvWorld = mvWorldManager.getMVWorld(worldName);
        return mvWorld != null ? mvWorld.getAlias() : worldName;
    }

}
