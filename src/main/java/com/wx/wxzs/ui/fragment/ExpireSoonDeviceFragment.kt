/*
 * Shows a paged list of devices, filtered by a row of type chips, with actions to renew a device
 * and to start, wake or operate its remote desktop. initView wires the load-state wrapper, both
 * adapters, the LiveData observers and the refresh listeners, then issues the first list request.
 * Every list request is built from the same shared filter fields (searchKey, proxyStatus,
 * proxyType, teamId), and a new query resets the view model's page to 1 before calling it. Click
 * handlers record the id and adapter position of the row acted on. When a renewal or desktop
 * operation succeeds, a single-device refresh is requested, and its observer writes the fresh
 * device back into that recorded position.
 */
package com.wx.wxzs.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.drake.brv.utils.addModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.drake.brv.utils.setup
import com.kingja.loadsir.core.LoadService
import com.wx.wxzs.R
import com.wx.wxzs.base.BaseFragment
import com.wx.wxzs.databinding.FragmentExpireSoonDeviceBinding
import com.wx.wxzs.ext.loadServiceInit
import com.wx.wxzs.ext.showEmpty
import com.wx.wxzs.ext.showLoading
import com.wx.wxzs.ext.showToast
import com.wx.wxzs.ext.str
import com.wx.wxzs.model.DeviceListResponse.Device
import com.wx.wxzs.model.DeviceTypeBean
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

class ExpireSoonDeviceFragment : BaseFragment<FragmentExpireSoonDeviceBinding, BaseViewModel>() {
    /**
     * Wraps the refresh layout; showLoading, showSuccess and showEmpty switch what covers the list
     * while requests run.
     */
    lateinit var loadsir: LoadService<Any>
    /**
     * Type filter sent with every list request; it starts at 0 to match the chip that is selected
     * first and is overwritten by the type of the tapped chip.
     */
    private var proxyType = 0
    /**
     * Id of the device whose remote or More action is pending; the desktop refresh after a
     * successful operation is requested for this id.
     */
    private var desktopDeviceId: Long? = null
    /**
     * Id of the device whose renewal is pending, used both after a free renewal and after the
     * payment screen returns RESULT_OK.
     */
    private var renewDeviceId: Long? = null
    /**
     * Adapter position of the row to replace once the desktop refresh returns; -1 after that
     * replacement.
     */
    private var desktopDevicePosition = -1
    /**
     * Adapter position of the row to replace once the renewal refresh returns; -1 after that
     * replacement.
     */
    private var renewDevicePosition = -1
    private var searchKey = ""
    /**
     * Status filter; nothing in this class reassigns it, so every list request sends 4.
     */
    private var proxyStatus = 4
    /**
     * Holds -1 only until initView reads the cached team id; later team changes arrive through
     * LiveDataBus.
     */
    private var teamId = -1L
    /**
     * Scoped to this fragment and carries all network calls and result LiveData, unlike the
     * activity-scoped BaseViewModel returned by getViewModel.
     */
    private val requestViewModel by viewModels<DeviceRequestViewModel>()
    /**
     * Backs the chip list and is the same list handed to that adapter as models, so changing
     * isSelected here and calling notifyDataSetChanged repaints the chips. The initial data has
     * exactly one selected entry, and the click handler keeps it that way.
     */
    private val typeList =
        mutableListOf(
            DeviceTypeBean("全部", 0, true),
            DeviceTypeBean("IP设备", 1, false),
            DeviceTypeBean("远程设备", 2, false),
            DeviceTypeBean("自有设备", 3, false)
        )

    override fun layoutId(): Int = R.layout.fragment_expire_soon_device

    /**
     * Returns a BaseViewModel shared with the host activity, not the fragment-scoped
     * requestViewModel.
     */
    override fun getViewModel(): BaseViewModel {
        return ViewModelProvider(requireActivity()).get(BaseViewModel::class.java)
    }

    /**
     * loadsir is created first because initRv, the observers and the first request all call it;
     * observers are registered and teamId is read before the initial list request is sent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadsir = loadServiceInit(mBinding.srl)
        initRv()
        createObserve()
        initListener()
        teamId = CacheUtil.getTeamId()
        loadsir.showLoading()
        requestViewModel.getDeviceList(
            proxyName = searchKey,
            proxyStatus = proxyStatus,
            proxyType = proxyType,
            teamId = teamId
        )
    }

    private fun initRv() {
        // Horizontal chip row; the text colour and background follow isSelected each time a chip
        // is bound.
        mBinding.rvType.linear(RecyclerView.HORIZONTAL).setup {
            addType<DeviceTypeBean>(R.layout.rv_item_type)
            onBind {
                findView<TextView>(R.id.tvItem).text = getModel<DeviceTypeBean>().name
                if (getModel<DeviceTypeBean>().isSelected) {
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_white))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_020c1c)
                } else {
                    findView<TextView>(R.id.tvItem).setTextColor(ContextCompat.getColor(context, R.color.app_020c1c))
                    findView<TextView>(R.id.tvItem).setBackgroundResource(R.drawable.shape_oval10_e6eaef)
                }
            }
            // Clears every chip and then selects the tapped one. The whole list is repainted
            // because the previously selected chip can be at any position. The page is reset to 1
            // so the new filter starts from the first page.
            R.id.tvItem.onClick {
                typeList.forEach {
                    it.isSelected = false
                }
                getModel<DeviceTypeBean>().isSelected = true
                notifyDataSetChanged()
                proxyType = getModel<DeviceTypeBean>().type
                loadsir.showLoading()
                requestViewModel.page = 1
                requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
            }
        }.models = typeList

        // Vertical device list whose models are replaced or appended by the deviceListDataState
        // observer.
        mBinding.rvDevice.linear().setup {
            addType<Device>(R.layout.rv_item_device)
            onBind {
                findView<TextView>(R.id.tvIP).text = getModel<Device>().proxyIp
                // couponPrice is shown as is and is also the string the renew click tests to
                // decide whether the renewal is free.
                findView<TextView>(R.id.tvPrice).text = getModel<Device>().couponPrice
                findView<TextView>(R.id.tvAreaName).text = getModel<Device>().areaName
                // A null expireDate clears the text, so a recycled row does not keep another
                // device's date.
                findView<TextView>(R.id.tvExpirationTime).text = getModel<Device>().expireDate?.let { "到期时间: $it" }
                // Rows are recycled, so each branch sets the visibility of every status view. With
                // proxyState 0, renewal and price show; renewStatus 0 shows the expiry badge only
                // when isWillExpire is 1. Status 1 shows the renew badge selected, status 2 shows
                // it unselected, and any other value hides both badges. State 2 hides renewal,
                // price and the renew badge; every other state hides them along with the status
                // badge.
                when (getModel<Device>().proxyState) {
                    0 -> {
                        findView<View>(R.id.btnRenewNow).visible()
                        findView<View>(R.id.llPrice).visible()
                        if (getModel<Device>().renewStatus == 0) {
                            findView<View>(R.id.tvRenewStatus).gone()
                            if (getModel<Device>().isWillExpire == 1) {
                                findView<TextView>(R.id.tvStatus).text = "即将到期"
                                findView<View>(R.id.tvStatus).visible()
                                findView<TextView>(R.id.tvStatus).isSelected = false
                            } else {
                                findView<View>(R.id.tvStatus).gone()
                            }
                        } else if (getModel<Device>().renewStatus == 1) {
                            findView<View>(R.id.tvRenewStatus).visible()
                            findView<TextView>(R.id.tvRenewStatus).isSelected = true
                            findView<TextView>(R.id.tvRenewStatus).text = "续费中"
                            findView<View>(R.id.tvStatus).gone()
                        } else if (getModel<Device>().renewStatus == 2) {
                            findView<View>(R.id.tvRenewStatus).visible()
                            findView<TextView>(R.id.tvRenewStatus).isSelected = false
                            findView<TextView>(R.id.tvRenewStatus).text = "续费失败"
                            findView<View>(R.id.tvStatus).gone()
                        } else {
                            findView<View>(R.id.tvRenewStatus).gone()
                            findView<View>(R.id.tvStatus).gone()
                        }
                    }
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

                // Desktop controls appear only when proxyState is 0, desktopType is 2 and
                // isDesktop is 1. In that case btnRenewNow is unselected unless desktopState is
                // unknown; otherwise it is selected. States 4, 6 and 8 keep btnRemote visible with
                // a matching label and map to the actions in the btnRemote handler. States 3, 5
                // and 7 hide btnRemote and make btnMore invisible, so the row keeps its width.
                if (getModel<Device>().proxyState == 0 && getModel<Device>().desktopType == 2 && getModel<Device>().isDesktop == 1) {
                    findView<View>(R.id.btnRemote).visible()
                    findView<TextView>(R.id.btnRenewNow).isSelected = false
                    when (getModel<Device>().desktopState) {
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
                            findView<View>(R.id.btnMore).visible()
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
                // byType 0 shows a fixed label. Otherwise the text is platform and deviceName, and
                // " / spec image" is appended when either part is non-empty. Example:
                // deviceConfigDesc null and packageName "x" give platform + " " + deviceName + " /
                // x", with a double space where the empty spec sits.
                if (getModel<Device>().byType == 0) {
                    findView<TextView>(R.id.tvDeviceInfo).text = "自有设备"
                } else {
                    val deviceSpec = getModel<Device>().deviceConfigDesc ?: ""
                    val systemImageDescription = getModel<Device>().packageName ?: ""
                    if (deviceSpec.isNotEmpty() || systemImageDescription.isNotEmpty())
                        findView<TextView>(R.id.tvDeviceInfo).text =
                            getModel<Device>().platform.str() + " " + getModel<Device>().deviceName.str() + " / " + deviceSpec + " " + systemImageDescription
                    else
                        findView<TextView>(R.id.tvDeviceInfo).text =
                            getModel<Device>().platform.str() + " " + getModel<Device>().deviceName.str()
                }
            }
            // Id and position are recorded before either path, so whichever route completes the
            // renewal refreshes this row.
            R.id.btnRenewNow.onClick {
                renewDeviceId = getModel<Device>().id
                renewDevicePosition = modelPosition
                // This local shadows the Int field proxyType and is the product type string for
                // the renewal: "proxy_line_renew" for byType 0 and "proxy_renew" otherwise.
                val proxyType = if (getModel<Device>().byType == 0) "proxy_line_renew" else "proxy_renew"

                // A free renewal is placed directly; otherwise the payment screen is opened
                if (getModel<Device>().couponPrice == "0.00") {
                    // The comparison is on the string itself, so only exactly "0.00" takes this
                    // path; the result arrives in the productRenewDataState observer.
                    loadsir.showLoading()
                    requestViewModel.goProductRenew(
                        id = getModel<Device>().id,
                        teamId = teamId,
                        productType = proxyType
                    )
                } else {
                    // The payment screen receives the device id and product type; launcherRenew
                    // refreshes the row only when it returns RESULT_OK.
                    val intent = Intent(requireActivity(), RenewalPayActivity::class.java)
                    intent.putExtra("PRODUCT_ID", getModel<Device>().id)
                    intent.putExtra("PRODUCT_TYPE", proxyType)
                    launcherRenew.launch(intent)
                }
            }
            // Acts on desktopState: 4 fetches connection parameters for a stream session, 6 sends
            // operation code 1 and 8 sends code 4. Any other state sends nothing, and bind hides
            // the button for those states.
            R.id.btnRemote.onClick {
                desktopDeviceId = getModel<Device>().id
                desktopDevicePosition = modelPosition
                when (getModel<Device>().desktopState) {
                    4 -> {
                        loadsir.showLoading()
                        requestViewModel.getConnectionParams(getModel<Device>().id, teamId)
                    }

                    6 -> {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(getModel<Device>().id, 1)
                    }

                    8 -> {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(getModel<Device>().id, 4)
                    }
                }

            }
            // Opens the operation dialog and passes whatever code it reports straight to
            // desktopOperate; the recorded id and position drive the later row refresh.
            R.id.btnMore.onClick {
                desktopDeviceId = getModel<Device>().id
                desktopDevicePosition = modelPosition
                DesktopOperateDialog.newInstance(object : DesktopOperateDialog.OnOperateListener {
                    override fun click(operate: Int) {
                        loadsir.showLoading()
                        requestViewModel.desktopOperate(getModel<Device>().id, operate)
                    }

                }).show(parentFragmentManager)
            }

        }
    }

    private fun createObserve() {
        // A team change resets paging and re-queries with the existing filters. Unlike a chip
        // change, it does not show the loading state first.
        LiveDataBus.get().with("LIVEDATA_TEAM_ID", Long::class.java).observe(viewLifecycleOwner) {
            requestViewModel.page = 1
            teamId = it
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }

        LiveDataBus.get().with("LIVEDATA_DEVICE_SEARCH_KEY", String::class.java).observe(viewLifecycleOwner) {
            requestViewModel.page = 1
            searchKey = it
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }

        // Loading is cleared first whatever the outcome. A success with null data launches
        // nothing.
        requestViewModel.connectionParamsDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                resultState.data?.let { data ->
                    val bundle = Bundle()
                    bundle.putString("id", data.id.toString())
                    bundle.putString("ticket", data.wuYingTicket)
                    bundle.putString("OSType", "android")
                    bundle.putString("USER_NAME", data.endUserId)
                    bundle.putBoolean("perf_stat",true)
                    bundle.putBoolean("vdagent",true)
                    bundle.putBoolean("rtc",true)
                    bundle.putBoolean("takePermissionReq",false)
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running StreamViewActivity
                    // forward instead of stacking a second one.
                    val intent = Intent(requireActivity(), StreamViewActivity::class.java).apply {
                        putExtras(bundle)
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                    startActivity(intent)
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }

        // Three success cases. First-empty shows the empty state and still replaces the models, so
        // old rows disappear. Refresh replaces the models and sets no-more-data from hasMore.
        // Anything else is a load-more page, which is appended. On failure both finish calls run,
        // so whichever spinner is active stops.
        requestViewModel.deviceListDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                if (resultState.isFirstEmpty) {
                    loadsir.showEmpty()
                    mBinding.rvDevice.models = resultState.listData
                    mBinding.srl.finishRefresh()
                } else if (resultState.isRefresh) {
                    mBinding.srl.finishRefresh()
                    mBinding.srl.setNoMoreData(!resultState.hasMore)
                    mBinding.rvDevice.models = resultState.listData
                } else {
                    mBinding.srl.finishLoadMore()
                    mBinding.rvDevice.addModels(resultState.listData)
                    mBinding.srl.setNoMoreData(!resultState.hasMore)
                }
            } else {
                mBinding.srl.finishRefresh()
                mBinding.srl.finishLoadMore()
                showToast(resultState.errMessage)
            }
        }
        // Writes the first returned device over the recorded renew position, and notifyItemChanged
        // rebinds only that row. Position is reset so a later renewal must record its own. An
        // empty result leaves the row and position unchanged.
        requestViewModel.refreshDeviceForRenewDataState.observe(viewLifecycleOwner) { resultState ->
            if (resultState.isSuccess) {
                val data = resultState.data?.data
                if (data?.isNotEmpty() == true) {
                    mBinding.rvDevice.mutable.set(renewDevicePosition, data[0])
                    mBinding.rvDevice.bindingAdapter.notifyItemChanged(renewDevicePosition)
                    renewDevicePosition = -1
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }
        // Same row replacement as the renew refresh, keyed by the desktop position, so the row
        // shows the device's new desktopState after an operation.
        requestViewModel.refreshDeviceForRemoteDataState.observe(viewLifecycleOwner) { resultState ->
            if (resultState.isSuccess) {
                val data = resultState.data?.data
                if (data?.isNotEmpty() == true) {
                    mBinding.rvDevice.mutable.set(desktopDevicePosition, data[0])
                    mBinding.rvDevice.bindingAdapter.notifyItemChanged(desktopDevicePosition)
                    desktopDevicePosition = -1
                }
            } else {
                showToast(resultState.errorMsg)
            }
        }
        // A successful renewal toasts and then requests the single-device refresh, which the
        // refreshDeviceForRenewDataState observer applies.
        requestViewModel.productRenewDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                showToast("续费成功")
                requestViewModel.refreshDeviceForRenew(teamId, renewDeviceId)
            } else {
                showToast(resultState.errorMsg)
            }
        }
        // A successful desktop operation does not toast; it only triggers the desktop refresh,
        // whose observer updates the row.
        requestViewModel.desktopOperateDataState.observe(viewLifecycleOwner) { resultState ->
            loadsir.showSuccess()
            if (resultState.isSuccess) {
                requestViewModel.refreshDeviceForRemote(teamId, desktopDeviceId)
            } else {
                showToast(resultState.errorMsg)
            }
        }
    }

    /**
     * Load-more increments the page before requesting and refresh resets it to 1. Example: after
     * page 1 has loaded, load-more sends page 2, and a later pull-to-refresh sends page 1 again.
     */
    private fun initListener() {
        mBinding.srl.setOnLoadMoreListener {
            requestViewModel.page++
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }
        mBinding.srl.setOnRefreshListener {
            requestViewModel.page = 1
            requestViewModel.getDeviceList(searchKey, proxyStatus, proxyType, teamId)
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, as the
     * Activity Result API requires before the fragment is created. Any result code other than
     * RESULT_OK leaves the row as it was.
     */
    private val launcherRenew = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        LogUtils.e("launcherRenew result", it.resultCode)
        if (it.resultCode == Activity.RESULT_OK) {
            requestViewModel.refreshDeviceForRenew(teamId, renewDeviceId)
        }
    }
}
