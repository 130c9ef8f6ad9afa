package cn.galladex.warp.lib.db.enter;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/** 分页结果 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Page<T> {

    /** Rows matching the conditions, whatever the limit */
    private Integer total;

    /** Rows of the requested page */
    private List<T> records;
}
