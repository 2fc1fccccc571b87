/*
 * Shows the current team's devices as a paged, pull-to-refresh list, with a horizontal type filter
 * and per-row actions for renewing a device and operating its remote desktop. Filter input from
 * the type tabs and from LiveDataBus team and search events is stored in the fragment's fields.
 * Each change resets the request view model's page and calls getDeviceList, and the list observer
 * then replaces or appends rows. A renew or desktop action first stores the row's id and adapter
 * position. When that request succeeds, the matching observer asks for just that device again and
 * swaps the returned item in at the stored position. initView must set up loadsir before anything
 * can use it, and it reads teamId from the cache before the first request.
 */
package com.wx.wxzs.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.mutable
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentAllDeviceBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showEmpty
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.str
import com.wx.wxzs.model.DeviceListResponse
import com.wx.wxzs.model.DeviceTypeBean
import com.wx.wxzs.network.stateCallback.UpdateUiState
import com.wx.wxzs.support.LiveDataBus
import com.wx.wxzs.ui.activity.RenewalPayActivity
import com.wx.wxzs.ui.activity.StreamViewActivity
import com.wx.wxzs.ui.dialog.DesktopOperateDialog
import com.wx.wxzs.ui.viewmodel.request.DeviceRequestViewModel
import com.wx.wxzs.util.CacheUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * 全部设备
 */
class AllDeviceFragment : BaseFragment<FragmentAllDeviceBinding, BaseViewModel>() {
    /**
     * Wraps the refresh layout to switch between loading, empty and content views; lateinit, so it
     * is assigned in initView before any click handler or observer calls it.
     */
    lateinit var loadsir: LoadService<Any>
    private val requestViewModel by viewModels<DeviceRequestViewModel>()
    /**
     * These four filters are passed to every getDeviceList call. proxyType changes when a type tab
     * is tapped, searchKey and teamId change on bus events, and this class never changes
     * proxyStatus from 0.
     */
    var proxyStatus = 0
    var proxyType = 0
    var searchKey = ""
    /**
     * Holds -1 until initView reads the cached team id; the team bus observer replaces it later.
     */
    var teamId = -1L
    /**
     * Index of the row whose renewal is in progress, used to patch that row after the refetch; it
     * goes back to -1 once the row has been replaced.
     */
    var renewDevicePosition = -1
    var desktopDevicePosition = -1
    /**
     * Id of the device being renewed, passed to refreshDeviceForRenew after both the paid and the
     * free renewal path.
     */
    var renewDeviceId: Long? = null
    var desktopDeviceId: Long? = null

    /**
     * Registered while the property is initialised, so the launcher exists before the fragment is
     * created, which registerForActivityResult requires. Only RESULT_OK triggers the refetch of
     * the renewed device; a cancelled payment leaves the row unchanged.
     */
    private val launcherRenew: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                requestViewModel.refreshDeviceForRenew(teamId, renewDeviceId)
            }
        }

    override fun layoutId(): Int {
        return R.layout.fragment_all_device
    }

    /**
     * 使用activity级别的viewmodel
     * */
    override fun getViewModel(): BaseViewModel {
        // The base view model is scoped to the host activity, so it is shared with it, while
        // requestViewModel above is scoped to this fragment through viewModels.
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)

    }
    /**
     * Tab models for the type filter. Each entry's type value becomes proxyType, and "全部" (type 0)
     * starts as the only selected entry. The tab click handler clears isSelected on every entry
     * here before selecting the tapped one.
     */
    private val typeList: MutableList<DeviceTypeBean> = mutableListOf(
        DeviceTypeBean("全部", 0,true),
        DeviceTypeBean("IP设备", 1,false),
        DeviceTypeBean("远程设备", 2,false),
        DeviceTypeBean("自有设备",3,false),
    )
    /**
     * Order matters: loadsir is created before the adapters and observers that call it, observers
     * are registered before the first request so its result is not missed, and teamId is set just
     * before that request uses it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.srl)
        initRv()
        createObserve()
        initListener()
        teamId = CacheUtil.getTeamId()
        loadsir.showLoading()
        requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
    }

    private fun initRv() {
        // Horizontal tab strip whose styling follows each model's isSelected flag.
        mBinding.rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<DeviceTypeBean>(R.layout.rv_item_type)
            onBind {
                val item = getModel<DeviceTypeBean>()
                findView<TextView>(R.id.tvItem).text = item.name
                // Both branches set text colour and background, because a recycled tab view would
                // otherwise keep the previous tab's selected look.
                if (item.isSelected) {
                    findView<TextView>(R.id.tvItem).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_white
                        )
                    )
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_020c1c)
                } else {
                    findView<TextView>(R.id.tvItem).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.app_020c1c
                        )
                    )
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_e6eaef)
                }
            }
            // Single selection: clear every flag, mark the tapped model, then reload from page 1
            // with its type as proxyType.
            R.id.tvItem.onClick {
                for (i in typeList.indices) {
                    typeList[i].isSelected = false
                }
                getModel<DeviceTypeBean>().isSelected = true
                // Redraws every tab, because the tab that was selected before can sit at any
                // position.
                notifyDataSetChanged()//更新数据的选中效果
                proxyType = getModel<DeviceTypeBean>().type
                requestViewModel.page = 1
                loadsir.showLoading()
                requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
            }
        }.models = typeList

        // Device rows. Every branch below sets the visibility of each view it controls, because
        // recycled rows keep whatever state the last device left in them.
        mBinding.rvDevice.linear().setup {
            addType<DeviceListResponse.Device>(R.layout.rv_item_device)
            onBind {
                val item = getModel<DeviceListResponse.Device>()
                findView<TextView>(R.id.tvIP).text = item.proxyIp
                findView<TextView>(R.id.tvPrice).text = item.couponPrice
                findView<TextView>(R.id.tvAreaName).text = item.areaName
                if (item.expireDate != null) {
                    findView<TextView>(R.id.tvExpirationTime).text = "到期时间: ${item.expireDate}"
                } else {
                    // A recycled row must not keep another device's date.
                    findView<TextView>(R.id.tvExpirationTime).text = ""
                }
                // proxyState 0 shows the renew button and price, 2 shows the expired label without
                // renew controls, and any other value hides all four status and renew views.
                when (item.proxyState) {
                    0 -> {
                        findView<View>(R.id.btnRenewNow).visible()
                        findView<View>(R.id.llPrice).visible()
                        // renewStatus 0 with isWillExpire 1 shows the unselected "即将到期" (expiring
                        // soon) label; 1 shows "续费中" (renewing) selected; 2 shows "续费失败" (renewal
                        // failed) unselected. In this branch tvStatus and tvRenewStatus are never
                        // visible together.
                        if (item.renewStatus == 0){
                            findView<View>(R.id.tvRenewStatus).gone()
                            if (item.isWillExpire == 1) {
                                findView<TextView>(R.id.tvStatus).text = "即将到期"
                                findView<View>(R.id.tvStatus).visible()
                                findView<TextView>(R.id.tvStatus).isSelected = false
                            }else{
                                findView<View>(R.id.tvStatus).gone()
                            }
                        }else if (item.renewStatus == 1){
                            findView<View>(R.id.tvRenewStatus).visible()
                            findView<TextView>(R.id.tvRenewStatus).isSelected = true
                            findView<TextView>(R.id.tvRenewStatus).text = "续费中"
                            findView<View>(R.id.tvStatus).gone()
                        }else if (item.renewStatus == 2){
                            findView<View>(R.id.tvRenewStatus).visible()
                            findView<TextView>(R.id.tvRenewStatus).isSelected = false
                            findView<TextView>(R.id.tvRenewStatus).text = "续费失败"
                            findView<View>(R.id.tvStatus).gone()
                        }else{
                            findView<View>(R.id.tvRenewStatus).gone()
                            findView<View>(R.id.tvStatus).gone()
                        }
                    }
                    // An expired row has no renew button or price, and its status label is
                    // selected to get the expired styling.
                    2 -> {
                        findView<View>(R.id.btnRenewNow).gone()
                        findView<View>(R.id.tvRenewStatus).gone()
                        findView<View>(R.id.llPrice).gone()
                        findView<TextView>(R.id.tvStatus).text = "已过期"
                        findView<View>(R.id.tvStatus).visible()
                        findView<TextView>(R.id.tvStatus).isSelected = true
                    }
                    else -> {
                        findView<View>(R.id.btnRenewNow).gone()
                        findView<View>(R.id.llPrice).gone()
                        findView<View>(R.id.tvStatus).gone()
                        findView<View>(R.id.tvRenewStatus).gone()
                    }
                }
                // Desktop controls only apply to an active row (proxyState 0) with desktopType 2
                // and isDesktop 1; every other row hides all three desktop views and selects
                // btnRenewNow.
                if (item.proxyState == 0 && item.desktopType == 2 && item.isDesktop == 1) {
                    //isSelected控制按钮的背景，颜色通过代码控制
                    findView<View>(R.id.btnRemote).visible()
                    findView<TextView>(R.id.btnRenewNow).isSelected = false
                    //桌面状态:3开机中 4运行中 5关机中 6已关机 7休眠中 8已休眠
                    when (item.desktopState) {
                        3 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "开机中"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_ecf8ff)
                            findView<View>(R.id.btnMore).invisible()
                            findView<View>(R.id.btnRemote).gone()
                        }
                        4 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "运行中"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_ffeef2)
                            findView<View>(R.id.btnMore).visible()
                            findView<TextView>(R.id.btnRemote).text = "远程"
                        }
                        5 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "关机中"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_f4eefc)
                            findView<View>(R.id.btnMore).invisible()
                            findView<View>(R.id.btnRemote).gone()
                        }
                        6 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "已关机"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_f0f4fa)
                            findView<View>(R.id.btnMore).invisible()
                            findView<TextView>(R.id.btnRemote).text = "开机"
                        }
                        7 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "休眠中"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_f4eefc)
                            findView<View>(R.id.btnMore).invisible()
                            findView<View>(R.id.btnRemote).gone()
                        }
                        8 -> {
                            findView<View>(R.id.tvDesktopStatus).visible()
                            findView<TextView>(R.id.tvDesktopStatus).text = "已休眠"
                            findView<TextView>(R.id.tvDesktopStatus).setBackgroundResource(R.drawable.shape_oval5_f0f4fa)
                            findView<View>(R.id.btnMore).invisible()
                            findView<TextView>(R.id.btnRemote).text = "唤醒"
                        }
                        else -> {
                            findView<TextView>(R.id.btnRenewNow).isSelected = true
                            findView<View>(R.id.btnRemote).gone()
                            findView<View>(R.id.tvDesktopStatus).gone()
                            findView<View>(R.id.btnMore).gone()
                        }
                    }

                } else {
                    findView<View>(R.id.tvDesktopStatus).gone()
                    findView<View>(R.id.btnMore).gone()
                    findView<View>(R.id.btnRemote).gone()
                    findView<TextView>(R.id.btnRenewNow).isSelected = true
                }
                if (item.isDesktop == 1) {
                    if (item.desktopType != 2) {
                        findView<TextView>(R.id.tvDeviceInfo).text = ""
                    }
                } else {
                    if (item.byType==0){
                        findView<TextView>(R.id.tvDeviceInfo).text = "自有设备"
                    }else{
                        findView<TextView>(R.id.tvDeviceInfo).text = ""
                    }

                }
                // The final text depends on byType. For example, with deviceConfigDesc "4G" and a
                // null packageName, the text is the platform and name, then " / 4G " with a
                // trailing space; when both are empty, no slash is added.
                if (item.byType==0){
                    findView<TextView>(R.id.tvDeviceInfo).text = "自有设备"
                }else{
                    var deviceConfigDesc = item.deviceConfigDesc?:""
                    var packageName = item.packageName?:""
                    if (deviceConfigDesc.isNotEmpty()||packageName.isNotEmpty()){
                        findView<TextView>(R.id.tvDeviceInfo).text =
                            "${item.platform.str()} ${item.deviceName.str()} / $deviceConfigDesc $packageName"
                    }else{
                        findView<TextView>(R.id.tvDeviceInfo).text =
                            "${item.platform.str()} ${item.deviceName.str()}"
                    }
                }
            }

            // The row's id and position are stored first, so that whichever path completes can
            // refetch and patch this same row. byType 0 selects the "proxy_line_renew" product
            // type.
            R.id.btnRenewNow.onClick {
                renewDeviceId = getModel<DeviceListResponse.Device>().id
                renewDevicePosition = modelPosition//记录列表中的索引
                val type = if (getModel<DeviceListResponse.Device>().byType==0){
                    "proxy_line_renew"//自有设备续费
                }else{
                    "proxy_renew"//设备续费
                }
                // Compares the price as a string, so only the exact text "0.00" takes the free
                // path. For example, "0" or "0.0" opens the payment screen.
                if (getModel<DeviceListResponse.Device>().couponPrice == "0.00") {
                    //免费 直接续费
                    loadsir.showLoading()
                    requestViewModel.goProductRenew(
                        getModel<DeviceListResponse.Device>().id, teamId, productType = type
                    )
                } else {
                    // The paid path goes through launcherRenew, so the activity's result comes
                    // back to the callback that refetches the device.
                    val intent = Intent(requireActivity(), RenewalPayActivity::class.java)
                    intent.putExtra("PRODUCT_ID", getModel<DeviceListResponse.Device>().id)
                    intent.putExtra("PRODUCT_TYPE", type)
                    launcherRenew.launch(intent)
                }
            }
            //运行中连接远程，已关机时开机，已休眠时唤醒
            R.id.btnRemote.onClick {
                desktopDeviceId = getModel<DeviceListResponse.Device>().id
                desktopDevicePosition = modelPosition//记录列表中的索引
                // The codes follow the button labels: 4 requests connection parameters, 6 sends
                // operation 1 (power on), 8 sends operation 4 (wake); any other state does
                // nothing.
                when (getModel<DeviceListResponse.Device>().desktopState) {
                    4 -> {
                        loadsir.showLoading()
                        requestViewModel.getConnectionParams(
                            getModel<DeviceListResponse.Device>().id, teamId
                        )
                    }
                    6 -> {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(
                            getModel<DeviceListResponse.Device>().id, 1
                        )
                    }
                    8 -> {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(
                            getModel<DeviceListResponse.Device>().id, 4
                        )
                    }
                }
            }
            R.id.btnMore.onClick {
                desktopDeviceId = getModel<DeviceListResponse.Device>().id
                desktopDevicePosition = modelPosition//记录列表中的索引
                // Whatever operate code the dialog reports is sent unchanged. The id and position
                // stored just above let the desktop-operate observer refetch and patch this row.
                DesktopOperateDialog.newInstance(object : DesktopOperateDialog.OnOperateListener {
                    override fun click(operate: Int) {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(
                            getModel<DeviceListResponse.Device>().id, operate
                        )
                    }
                }).show(parentFragmentManager)
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each is removed when the view is destroyed
     * and registered again on the next initView.
     */
    private fun createObserve() {
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).observe(viewLifecycleOwner) {
            //切换了团队，重新获取设备列表
            requestViewModel.page = 1
            // The non-null assertion means a null value posted on this bus key throws a
            // NullPointerException.
            teamId = it!!
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }
        LiveDataBus.get().with("LIVEDATA_DEVICE_SEARCH_KEY", String::class.java)
            .observe(viewLifecycleOwner) {
                //搜索关键字变化，重新获取设备列表
                requestViewModel.page = 1
                searchKey = it!!
                requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
            }
        //连接参数
        requestViewModel.connectionParamsDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            // A success without data does nothing. With data, the ticket, user id and stream flags
            // are passed as extras to StreamViewActivity, and REORDER_TO_FRONT brings an existing
            // instance forward instead of stacking a new one.
            if (resultState.isSuccess) {//成功
                if (resultState.data!=null){
                    val bundle = Bundle()
                    bundle.putString("id", resultState.data!!.id.toString())
                    bundle.putString("ticket", resultState.data!!.wuYingTicket)
                    bundle.putString("OSType", "android")
                    bundle.putString("USER_NAME", resultState.data!!.endUserId)//用户id
                    bundle.putBoolean("perf_stat", true)
                    bundle.putBoolean("vdagent", true)
                    bundle.putBoolean("rtc", true)
                    bundle.putBoolean("takePermissionReq", false)
                    val intent = Intent(requireActivity(), StreamViewActivity::class.java)
                    intent.putExtras(bundle)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(intent)
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }
        //设备列表请求
        requestViewModel.deviceListDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {//成功
                // Which case applies depends on flags set by the view model: first-empty, refresh
                // (replace rows) or load more (append).
                if (resultState.isFirstEmpty) {
                    //首次进入加载没有数据
                    loadsir.showEmpty()
                    mBinding.srl.finishRefresh()
                    // The list is still replaced in the empty case, so rows from an earlier filter
                    // do not stay in the adapter.
                    mBinding.rvDevice.models = resultState.listData
                } else if (resultState.isRefresh) {
                    //刷新
                    mBinding.srl.finishRefresh()
                    // hasMore false turns off further load-more for the current filter, until a
                    // refresh or new filter resets it.
                    mBinding.srl.setNoMoreData(!resultState.hasMore)
                    mBinding.rvDevice.models = resultState.listData
                } else {
                    //加载更多
                    mBinding.srl.finishLoadMore()
                    mBinding.rvDevice.addModels(resultState.listData)
                    mBinding.srl.setNoMoreData(!resultState.hasMore)
                }
            } else {
                // Both indicators are finished because this failure can come from either a refresh
                // or a load-more request.
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(resultState.errMessage)
            }
        }
        //续费后重新刷新设备数据
        requestViewModel.refreshDeviceForRenewDataState.observe(viewLifecycleOwner) { resultState ->
            if (resultState.isSuccess) {//成功
                // Only the first returned element is used, as the refetched device; a null or
                // empty list leaves the row and renewDevicePosition unchanged.
                val list = resultState.data?.data
                if (!list.isNullOrEmpty()){
                    mBinding.rvDevice.mutable[renewDevicePosition]=list[0]//刷到续费前的列表位置
                    mBinding.rvDevice.bindingAdapter.notifyItemChanged(renewDevicePosition)
                    renewDevicePosition=-1
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }
        //远程后关机重启休眠等重新刷新设备数据
        requestViewModel.refreshDeviceForRemoteDataState.observe(viewLifecycleOwner) { resultState ->
            if (resultState.isSuccess) {//成功
                // Same in-place patch as the renew refetch, but using the position stored by the
                // btnRemote or btnMore handler.
                val list = resultState.data?.data
                if (!list.isNullOrEmpty()){
                    mBinding.rvDevice.mutable[desktopDevicePosition]=list[0]//刷到远程之前的操作位置
                    mBinding.rvDevice.bindingAdapter.notifyItemChanged(desktopDevicePosition)
                    desktopDevicePosition=-1
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }
        //续费
        requestViewModel.productRenewDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {//成功
                showToast("续费成功")
                requestViewModel.refreshDeviceForRenew(teamId, renewDeviceId)
            } else {
                showToast(resultState.errorMsg)
            }
        }
        //远程后关机重启休眠连接
        requestViewModel.desktopOperateDataState.observe(viewLifecycleOwner) { resultState: UpdateUiState<Any> ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {//成功
                requestViewModel.refreshDeviceForRemote(teamId, desktopDeviceId)
            } else {
                showToast(resultState.errorMsg)
            }
        }
    }
    /**
     * Load-more moves to the next page with the current filters, while pull-to-refresh restarts
     * from page 1, which the list observer then treats as a replacement.
     */
    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            requestViewModel.page+=1
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }
    }
}
