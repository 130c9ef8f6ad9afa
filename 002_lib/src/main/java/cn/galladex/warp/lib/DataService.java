package cn.galladex.warp.lib;

import cn.galladex.warp.lib.db.enter.Page;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 数据接口
 *
 */
public interface DataService<T> {
    /**
     * 查询数量
     *
     * @return 数量
     */
    int count();

    /**
     * 列表查询
     *
     * @return 查询列表
     */
    List<T> list();

    /**
     * 分页查询
     *
     * @return 查询列表
     */
    Page<T> page();

    /**
     * 批量查询
     *
     * @param idList 主键ID列表
     * @return 查询列表
     */
    List<T> selectBatchIds(List<Integer> idList);

    /**
     * 插入数据
     *
     * @param t 实体对象
     * @return 插入结果
     */
    int insert(T t);

    /**
     * 根据ID 删除
     *
     * @param id 主键ID
     * @return 删除结果
     */
    int deleteById(final Integer id);

    /**
     * 更新记录
     *
     * @return 更新结果
     */
    int update();

    /**
     * 批量删除
     *
     * @param idList 主键ID列表
     * @return 删除结果
     */
    int deleteBatchIds(List<Integer> idList);

    /**
     * 根据 ID 查询
     *
     * @param id 主键ID
     * @return 查询结果
     */
    Optional<T> selectById(final Integer id);

    /**
     * 根据ID 更新
     *
     * @param id 主键ID
     * @return 更新结果
     */
    int updateById(final Integer id);

    /**
     * 批量插入
     *
     * @param entityList 实体对象集合
     * @return 插入成功
     */
    boolean insertBatch(List<T> entityList);

    /**
     * 删除
     *
     * @return 删除结果
     */
    int delete();

    /**
     * 查询数量
     *
     * @param param 参数
     * @return 数量
     */
    int count(String param);

    /**
     * 查询数据
     *
     * @return List<Map>
     */
    List<Map<String, Object>> selectListMap();

    /**
     * 查询获取第一条记录
     *
     * @return 查询结果
     */
    Optional<T> selectOne();
}
