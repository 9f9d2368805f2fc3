/*
 * Holds one row of a mobile bill list for display: bill header data such as status, dates and
 * apply type, owner and creator ids with their display names, a processed flag, and the detail
 * entries. There is no logic. Every accessor only reads or writes its field, with no checks or
 * conversion, and many of them carry SdkDeprecated while some getters do not.
 */
package kd.wtc.wtss.business.servicehelper.mobile;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 移动端单据列表typedClassName构造类对象
 */
public class MobileBillListModelBo {

    /**
     * id
     */
    private Long id;
    /**
     * 申请单状态
     */
    private String billStatus;
    /**
     * 开始日期
     */
    private Date startDate;
    /**
     * 结束日期
     */
    private Date endDate;
    /**
     * 提交日期
     */
    private Date submitDate;
    /**
     * 修改日期
     */
    private Date modifyTime;
    /**
     * 申请类型
     */
    private String applyType;
    /**
     * 归属人
     */
    private Long employeeBoId;
    /**
     * 归属人name
     */
    private String employeeName;
    /**
     * 建档人Id
     */
    private Long creatorId;
    /**
     * 建档人Name
     */
    private String creatorName;
    /**
     * 是否进行了处理
     */
    private boolean isChange;
    /**
     * 明细分录
     */
    private DynamicObjectCollection entryEntity;

    /**
     * 业务类型
     */
    private String billApplyBusTypeName;

    /**
     * 获取ID
     *
     * @return id 返回ID
     */
    @SdkDeprecated
    public Long getId() {
        // Boxed Long, so this is null until setId is called.
        return id;
    }

    /**
     * 设置ID
     *
     * @param id Id
     */
    @SdkDeprecated
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 获取申请单状态
     *
     * @return 申请单状态
     */
    public String getBillStatus() {
        // The getter has no SdkDeprecated mark, though its setter does.
        return billStatus;
    }

    /**
     * 设置申请单状态
     *
     * @param billStatus 申请单状态
     */
    @SdkDeprecated
    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    /**
     * 获取开始日期
     *
     * @return 开始日期
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * 设置开始日期
     *
     * @param startDate 开始日期
     */
    @SdkDeprecated
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * 获取结束日期
     *
     * @return 结束日期
     */
    @SdkDeprecated
    public Date getEndDate() {
        // Start and end dates are stored separately, and nothing checks that the end comes after
        // the start.
        return endDate;
    }

    /**
     * 设置结束日期
     *
     * @param endDate 结束日期
     */
    @SdkDeprecated
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * 获取提交日期
     *
     * @return 提交日期
     */
    public Date getSubmitDate() {
        return submitDate;
    }

    /**
     * 设置提交日期
     *
     * @param submitDate 提交日期
     */
    @SdkDeprecated
    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    /**
     * 获取修改日期
     *
     * @return 修改日期
     */
    @SdkDeprecated
    public Date getModifyTime() {
        return modifyTime;
    }

    /**
     * 设置修改日期
     *
     * @param modifyTime 修改日期
     */
    @SdkDeprecated
    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 获取申请类型
     *
     * @return 申请类型
     */
    public String getApplyType() {
        return applyType;
    }

    /**
     * 设置申请类型
     *
     * @param applyType 申请类型
     */
    @SdkDeprecated
    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    /**
     * 获取建档人ID
     *
     * @return 建档人ID
     */
    @SdkDeprecated
    public Long getCreatorId() {
        return creatorId;
    }

    /**
     * 设置建档人ID
     *
     * @param creatorId 建档人ID
     */
    @SdkDeprecated
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * 获取建档人名字
     *
     * @return 建档人名字
     */
    public String getCreatorName() {
        return creatorName;
    }

    /**
     * 设置建档人名字
     *
     * @param creatorName 建档人名字
     */
    @SdkDeprecated
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * 明细分录是否变化
     *
     * @return 是否变化
     */
    public boolean isChange() {
        // A primitive flag, so it reads false until setChange is called.
        return isChange;
    }

    /**
     * 设置明细分录是否变化
     *
     * @param change 是否变化
     */
    @SdkDeprecated
    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * 获取明细分录
     *
     * @return 明细分录
     */
    @SdkDeprecated
    public DynamicObjectCollection getEntryEntity() {
        // Returns the stored collection itself, so changes made through it are seen by every
        // holder of this object.
        return entryEntity;
    }

    /**
     * 设置明细分录
     *
     * @param entryEntity 明细分录
     */
    @SdkDeprecated
    public void setEntryEntity(DynamicObjectCollection entryEntity) {
        // Keeps the caller's reference rather than a copy, so later edits to that collection show
        // up here.
        this.entryEntity = entryEntity;
    }


    /**
     * The owner id and name are set separately, so nothing keeps them in step.
     */
    public Long getEmployeeBoId() {
        return employeeBoId;
    }

    public void setEmployeeBoId(Long employeeBoId) {
        this.employeeBoId = employeeBoId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }


    /**
     * A display name only; no id for the business type is held.
     */
    public String getBillApplyBusTypeName() {
        return billApplyBusTypeName;
    }

    public void setBillApplyBusTypeName(String billApplyBusTypeName) {
        this.billApplyBusTypeName = billApplyBusTypeName;
    }
}
