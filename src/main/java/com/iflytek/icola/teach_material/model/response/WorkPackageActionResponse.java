/*
 * Holds the answer to a work-package action: a resource package id plus an ordered list of groups,
 * each with an index, a name and the works in it. Each work carries an id, a name, a numeric
 * workType and a question count. DataBean, DetailsBean and WorksBean nest in that order and are
 * plain getter/setter holders. Gson maps the JSON key resPakageId onto the field resPackageId.
 * getTest builds a fixed sample of this tree from an embedded JSON string and does not use any
 * data already held by the instance.
 */
package com.iflytek.icola.teach_material.model.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

	public class WorkPackageActionResponse extends BaseResponse {

    /**
     * resPakageId : ***
     * details : [{"groupIndex":1,"groupName":"第一天","works":[{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2},{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2}]},{"groupIndex":1,"groupName":"第一天","works":[{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2},{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2}]}]
     */
		private DataBean data;

		public DataBean getData() {
			return data;
		}

		public void setData(DataBean data) {
			this.data = data;
		}

		public static class DataBean {

				/**
				 * Ordered as in the JSON array; each entry is one group of works.
				 */
				private List<DetailsBean> details;
				/**
				 * Gson reads and writes this field under the JSON key resPakageId, so the Java
				 * field name and the key can differ. The getter and setter below keep the key's
				 * spelling.
				 */
				@SerializedName("resPakageId")
				private String resPackageId;

				public String getResPakageId() {
					return resPackageId;
				}

				public void setResPakageId(String resPakageId) {
					this.resPackageId = resPakageId;
				}

				public List<DetailsBean> getDetails() {
					return details;
				}

				public void setDetails(List<DetailsBean> details) {
					this.details = details;
				}

        /**
         * One group of works. groupIndex is a long, so JSON integers beyond the int range still
         * fit without overflow.
         */
        public static class DetailsBean {
            /**
             * groupIndex : 1
             * groupName : 第一天
             * works : [{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2},{"id":"5efa9915b7011d35ebc9030d","name":"练习巩固","workType":103,"queCount":2}]
             */
            private long groupIndex;
            private String groupName;
            private List<WorksBean> works;
            public long getGroupIndex() {
							return groupIndex;
						}
            public void setGroupIndex(long groupIndex) {
							this.groupIndex = groupIndex;
						}
            public String getGroupName() {
							return groupName;
						}
            public void setGroupName(String groupName) {
							this.groupName = groupName;
						}
            public List<WorksBean> getWorks() {
							return works;
						}
            public void setWorks(List<WorksBean> works) {
							this.works = works;
						}

            /**
             * One work inside a group. workType and queCount are primitive longs, so they stay 0
             * when the JSON has no such key, and they are never null.
             */
            public static class WorksBean {
                /**
                 * id : 5efa9915b7011d35ebc9030d
                 * name : 练习巩固
                 * workType : 103
                 * queCount : 2
                 */

                private String id;
                private String name;
                private long workType;
                private long queCount;
                public String getId() {
									return id;
								}

                public void setId(String id) {
									this.id = id;
								}

                public String getName() {
									return name;
								}

                public void setName(String name) {
									this.name = name;
								}

                public long getWorkType() {
									return workType;
								}

                public void setWorkType(long workType) {
									this.workType = workType;
								}

                public long getQueCount() {
									return queCount;
								}

                public void setQueCount(long queCount) {
									this.queCount = queCount;
								}
            }
        }
				public DataBean getTest(){
					Gson gson = new Gson();
					DataBean bean = gson.fromJson("{\"resPakageId\":\"***\",\"details\":[{\"groupIndex\":1,\"groupName\":\"第一天\",\"works\":[{\"id\":\"5efa9915b7011d35ebc9030d\",\"name\":\"练习巩固\",\"workType\":103,\"queCount\":2},{\"id\":\"5efa9915b7011d35ebc9030d\",\"name\":\"练习巩固\",\"workType\":103,\"queCount\":2}]},{\"groupIndex\":1,\"groupName\":\"第一天\",\"works\":[{\"id\":\"5efa9915b7011d35ebc9030d\",\"name\":\"练习巩固\",\"workType\":103,\"queCount\":2},{\"id\":\"5efa9915b7011d35ebc9030d\",\"name\":\"练习巩固\",\"workType\":103,\"queCount\":2}]}]}", DataBean.class);
					return bean;
				}
    }


}
