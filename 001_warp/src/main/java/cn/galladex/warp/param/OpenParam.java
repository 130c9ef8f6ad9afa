package cn.galladex.warp.param;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 打开地标列表的参数 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OpenParam {

    /** 是否只看收藏 */
    private Boolean isCollection;

    /** 搜索类型 */
    private String searchType;

}
