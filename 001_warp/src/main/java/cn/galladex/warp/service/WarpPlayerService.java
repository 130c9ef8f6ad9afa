/*
 * Holds every query and update on the warp table, built through the Db query helper with column
 * names. Lists are paged by heat. Pins are read through top_index while top_time is still in the
 * future. Heat and teleport counts change by relative increments. delete also removes the warp's
 * ratings and collection entries.
 */
package cn.galladex.warp.service;

import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.lib.core.CollUtil;
import cn.galladex.warp.lib.db.Db;
import cn.galladex.warp.lib.db.enter.Page;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** 地标 */
public class WarpPlayerService {

    private WarpPlayerService() {
    }

    private static final WarpPlayerService INSTANCE = new WarpPlayerService();

    public static WarpPlayerService getInstance() {
        return INSTANCE;
    }

    /**
     * Each method starts its query here and chains its conditions onto the result.
     */
    private Db<WarpPlayer> use() {
        return Db.use(WarpPlayer.class);
    }

    public Optional<WarpPlayer> findById(Integer id) {
        return this.use().selectById(id);
    }

    public Optional<WarpPlayer> findByName(String name) {
        return this.use().eq("name", name).selectOne();
    }

    public Integer findCount(String creator) {
        // Counts by creator name, across every type and visibility.
        return this.use().eq("creator", creator).count();
    }

    /** 分页, 热力值高的在前; null 参数不过滤, ALL 不过滤类型, idList 为空不过滤 */
    public Page<WarpPlayer> page(String creator, Integer pageNum, Integer pageSize, String searchType, Boolean display, List<Integer> idList) {
        // Conditions are added to this one builder in turn, so only the non-null filters apply.
        Db<WarpPlayer> db = this.use();
        if (creator != null) {
            db.eq("creator", creator);
        }
        if (searchType != null && !WarpTypeEnum.ALL.getType().equals(searchType)) {
            db.eq("type", searchType);
        }
        if (display != null) {
            db.eq("display", display);
        }
        if (CollUtil.isNotEmpty(idList)) {
            db.in("id", idList);
        }
        // Ties in heat are broken by id so that page boundaries stay the same between queries.
        return db.orderByDesc("thermal_value").orderByAsc("id").limit(pageNum, pageSize).page();
    }

    /** 分页查询显示的地标 */
    public Page<WarpPlayer> page(Integer pageNum, Integer pageSize, String searchType, List<Integer> collectionIds) {
        // Player-facing list: hidden warps are always excluded.
        return this.page(null, pageNum, pageSize, searchType, true, collectionIds);
    }

    public Page<WarpPlayer> page(Integer pageNum, Integer pageSize) {
        // Unfiltered, so hidden warps are included.
        return this.page(null, pageNum, pageSize, null, null, null);
    }

    /** 置顶中的地标: 置顶位置 -> 地标 */
    public Map<Integer, WarpPlayer> findByTopIndexList(List<Integer> topIndexList) {
        Map<Integer, WarpPlayer> map = new HashMap<>();
        // Only pins whose end time is after now are returned; if two rows share a slot, the later
        // one in the result replaces the earlier one in the map.
        for (WarpPlayer warpPlayer : this.use().in("top_index", topIndexList).gt("top_time", new Date()).list()) {
            map.put(warpPlayer.getTopIndex(), warpPlayer);
        }
        return map;
    }

    public Optional<WarpPlayer> findByTopIndex(Integer topIndex) {
        return this.use().eq("top_index", topIndex).gt("top_time", new Date()).selectOne();
    }

    public Integer add(WarpPlayer warpPlayer) {
        return this.use().insert(warpPlayer);
    }

    public void addThermalValue(Integer id, int n) {
        // Passes the increment to the query instead of reading the value and writing it back.
        this.use().add("thermal_value", n).updateById(id);
    }

    public void subtractThermalValue(Integer id, int n) {
        // Implemented as adding -n.
        this.use().add("thermal_value", -n).updateById(id);
    }

    public void setThermalValue(int thermalValue) {
        // No condition is added, so every warp gets this heat value.
        this.use().set("thermal_value", thermalValue).update();
    }

    public void deleteExpirationTime() {
        for (WarpPlayer warpPlayer : this.use().lt("expiration_time", new Date()).list()) {
            // Each expired warp goes through delete, so its ratings and collection entries are
            // removed too.
            this.delete(warpPlayer.getId());
        }
    }

    public void addTpNumber(Integer id) {
        // Adds one per call.
        this.use().add("tp_number", 1).updateById(id);
    }

    public void updateById(Integer id, String column, Object value) {
        // column is used as given; callers pass database column names.
        this.use().set(column, value).updateById(id);
    }

    public void top(Integer id, Integer topIndex, Date topTime) {
        // Writes the slot and the end time together in one update.
        this.use().set("top_index", topIndex).set("top_time", topTime).updateById(id);
    }

    /** 删除地标及其评分和收藏 */
    public void delete(Integer id) {
        // The warp row is removed first, then its ratings, then its collection entries.
        this.use().deleteById(id);
        WarpLikePlayerService.getInstance().deleteByWarpId(id);
        WarpCollectionService.getInstance().deleteByWarpId(id);
    }

}
