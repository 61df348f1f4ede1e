/* Stand-in for the maker's com.dratetro.dms.broker IUIUpdates (not available): the notifications a broker sends a
   connected client, on the broker's own thread. A job notification with state 99 means the job was removed. */
package com.dratetro.dms.broker;

import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;

public interface IUIUpdates
{
	void OnJobInfoUpdate(JobInfo info);

	void OnProviderInfoUpdate(ProviderInfo info);

	void OnServiceInfoUpdate(ServiceInfo info);

	void OnUserInfoUpdate(UserInfo info);

	void OnJobListChanged();
}
