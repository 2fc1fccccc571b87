/*
 * Represents one disk, flagged internal or not, as a device item whose connect and disconnect
 * requests go to an IUDiskListener set after construction. Each *Impl method passes the inherited
 * name and the stored path to the listener. It maps the integer result onto the inherited status
 * and reports the change back through the same listener's onStatusChange. With no listener set,
 * every request does nothing and the status stays as it was.
 */
package com.aliyun.wuying.aspsdk.cpd;

import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;

public final class UDiskItem extends BaseDeviceItem
{
    private final boolean mIsInternal;
    private final String mPath;

    public String getPath()
    {
        return mPath;
    }

    private IUDiskListener mUDiskListener;

    public UDiskItem(String name, String path, boolean isInternal)
    {
        mName = name;
        mPath = path;
        mIsInternal = isInternal;
    }

    public void setUDiskListener(IUDiskListener iUDiskListener)
    {
        mUDiskListener = iUDiskListener;
    }

    public boolean isInternal()
    {
        return this.mIsInternal;
    }

    @Override
    protected void onStatusChange()
    {
        if (mUDiskListener != null)
        {
            mUDiskListener.onStatusChange(mStatus);
        }
    }

    @Override
    protected boolean isEnable()
    {
        // Returns true only for the ENABLE and READWRITE policies; every other policy value counts
        // as disabled.
        return this.mPolicy == PolicyStatus.ENABLE || this.mPolicy == PolicyStatus.READWRITE;
    }

    @Override
    protected void connectImpl()
    {
        // A return of 0 is treated as success; any other value marks the disk DISCONNECTED, and
        // the listener is notified in both cases. The auto variant below differs only in passing
        // isAuto as true.
        if (this.mUDiskListener != null)
        {
            int iRet = this.mUDiskListener.connect(this.mName, this.mPath, false);
            if (iRet == 0)
            {
                this.mStatus = ConnectStatus.CONNECTED;
            } else
            {
                this.mStatus = ConnectStatus.DISCONNECTED;
            }
            this.onStatusChange();
        }
    }

    @Override
    protected void autoConnectImpl()
    {
        if (this.mUDiskListener != null)
        {
            int iRet = this.mUDiskListener.connect(this.mName, this.mPath, true);
            if (iRet == 0)
            {
                this.mStatus = ConnectStatus.CONNECTED;
            } else
            {
                this.mStatus = ConnectStatus.DISCONNECTED;
            }
            this.onStatusChange();
        }
    }

    @Override
    protected void autoDisConnectImpl()
    {
        // Unlike connecting, a nonzero result leaves the status untouched and sends no
        // notification.
        if (this.mUDiskListener != null)
        {
            int iRet = this.mUDiskListener.disconnect(this.mName, this.mPath, true);
            if (iRet == 0)
            {
                this.mStatus = ConnectStatus.DISCONNECTED;
                this.onStatusChange();
            }
        }
    }

    @Override
    protected void disConnectImpl()
    {
        if (this.mUDiskListener != null)
        {
            int iRet = this.mUDiskListener.disconnect(this.mName, this.mPath, false);
            if (iRet == 0)
            {
                this.mStatus = ConnectStatus.DISCONNECTED;
                this.onStatusChange();
            }
        }
    }

    /**
     * Callback that does the actual disk work; the item treats a return of 0 from connect or
     * disconnect as success.
     */
    public interface IUDiskListener
    {
        int connect(String diskName, String diskPath, boolean isAuto);

        int disconnect(String diskName, String diskPath, boolean isAuto);

        void onStatusChange(ConnectStatus status);
    }
}
