/*
 * Turns learning material from one of three sources into a flat list of MaterialModel entries: a
 * work-detail response, a do-work response or a MaterialModel. Each constructor fills only its own
 * source field, so each transform method works only on an instance built by the matching
 * constructor. All three methods build the same sequence. It starts with a leading item type 102
 * entry. When the weike list is non-empty, a weike group entry, its 103 item entries and a closing
 * 102 entry follow. When the document list is non-empty, a document group entry and its 103 item
 * entries come last.
 */
package com.iflytek.icola.student.modules.colorful_homework.model;

import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorfulMaterialData {

    /**
     * Source for transformMaterialReport; it is null unless the ColorfulWorkDetailResponse
     * constructor was used.
     */
    private ColorfulWorkDetailResponse.DataBean.LearnMaterial mLearnMaterialReport;
    /**
     * Source for transformMaterialDoWork; it is null unless the ColorfulDoWorkResponse constructor
     * was used.
     */
    private ColorfulDoWorkResponse.DataBean.LearnMaterial mLearnMaterialDoWork;
    /**
     * Source for transformMaterialAnswerCardDoWork, the only transform method that checks its
     * source for null.
     */
    private MaterialModel mMaterialModel;

    public ColorfulMaterialData(ColorfulWorkDetailResponse.DataBean.LearnMaterial learnMaterial) {
        mLearnMaterialReport = learnMaterial;
    }

    public ColorfulMaterialData(ColorfulDoWorkResponse.DataBean.LearnMaterial learnMaterial) {
        mLearnMaterialDoWork = learnMaterial;
    }

    public ColorfulMaterialData(MaterialModel materialModel) {
        mMaterialModel = materialModel;
    }


    /**
     * Reads mLearnMaterialReport without a null check, so it needs an instance made by the
     * detail-response constructor. Example: 2 weike and 3 documents, none null, give 9 entries:
     * 102, 101 (size 2), two 103 entries, 102, 101 (size 3), three 103 entries. When both lists
     * are empty or null, the result holds only the leading 102 entry.
     */
    public ArrayList<MaterialModel> transformMaterialReport() {
        ArrayList<MaterialModel> materialList = new ArrayList<>();
        List<ColorfulWorkDetailResponse.DataBean.LearnMaterial.WeiKe> weikeList = mLearnMaterialReport.getWeike();
        //微课分组
        MaterialModel weiKeGroupFooterModel = new MaterialModel();
        // This entry is added before any list is checked, so the result always holds at least one
        // entry, even with no material at all.
        weiKeGroupFooterModel.setItemType(102);
        materialList.add(weiKeGroupFooterModel);

        // This check decides whether the weike group and its closing 102 entry appear at all. When
        // it fails, the document group follows the leading entry directly.
        if (CollectionUtil.notEmpty(weikeList)) {
            MaterialModel weiKeGroupModel = new MaterialModel();
            weiKeGroupModel.setItemType(101);
            //微课为 1
            weiKeGroupModel.setItemDetailType(1);
            // The item size is the full list size with null elements included. For [a, null, b] it
            // is 3, while only two 103 entries follow.
            weiKeGroupModel.setItemSize(weikeList.size());
            materialList.add(weiKeGroupModel);

            for (int i = 0, size = weikeList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.LearnMaterial.WeiKe detialModelWeikeItem = weikeList.get(i);
                // A null element is skipped and adds no entry.
                if (detialModelWeikeItem != null) {
                    MaterialModel itemWeikeModel = new MaterialModel();
                    itemWeikeModel.setItemType(103);
                    //微课为 1
                    itemWeikeModel.setItemDetailType(1);
                    // Only the element at index 0 is marked first. If that element is null, no
                    // entry in this group is marked first.
                    itemWeikeModel.setFirstItem(i == 0);
                    itemWeikeModel.setName(detialModelWeikeItem.getName());
                    itemWeikeModel.setMaterialType(detialModelWeikeItem.getMaterialType());
                    itemWeikeModel.setFileType(detialModelWeikeItem.getFileType());
                    itemWeikeModel.setContent(detialModelWeikeItem.getContent());
                    itemWeikeModel.setFileSize(detialModelWeikeItem.getFileSize());
                    itemWeikeModel.setLength(detialModelWeikeItem.getLength());
                    itemWeikeModel.setCreateTime(detialModelWeikeItem.getCreateTime());
                    // The cover is copied field by field into a new MaterialModel.Cover. When
                    // there is no cover, the entry's cover is left unset.
                    ColorfulWorkDetailResponse.DataBean.LearnMaterial.WeiKe.Cover cover = detialModelWeikeItem.getCover();
                    if (cover != null) {
                        MaterialModel.Cover itemCover = new MaterialModel.Cover();
                        itemCover.setUrl(cover.getUrl());
                        itemCover.setWidth(cover.getWidth());
                        itemCover.setHeight(cover.getHeight());
                        itemWeikeModel.setCover(itemCover);
                    }
                    materialList.add(itemWeikeModel);
                }
            }
            // The closing 102 entry is added only when the weike group exists; the document group
            // gets no closing entry.
            MaterialModel weiKeGroupHeaderModel = new MaterialModel();
            weiKeGroupHeaderModel.setItemType(102);
            materialList.add(weiKeGroupHeaderModel);
        }

        // Documents are handled after the weike group, whatever the weike list holds.
        List<ColorfulWorkDetailResponse.DataBean.LearnMaterial.Document> documentList = mLearnMaterialReport.getDocument();
        //课文资料分组
        if (CollectionUtil.notEmpty(documentList)) {
            MaterialModel documentGroupModel = new MaterialModel();
            documentGroupModel.setItemType(101);
            // Detail type 2 marks the document group and its entries, as 1 marks the weike ones.
            documentGroupModel.setItemDetailType(2);
            documentGroupModel.setItemSize(documentList.size());
            materialList.add(documentGroupModel);

            for (int i = 0, size = documentList.size(); i < size; i++) {
                ColorfulWorkDetailResponse.DataBean.LearnMaterial.Document detialModelDocumentItem = documentList.get(i);
                if (detialModelDocumentItem != null) {
                    MaterialModel itemDouModel = new MaterialModel();
                    itemDouModel.setItemType(103);
                    itemDouModel.setItemDetailType(2);
                    itemDouModel.setFirstItem(i == 0);
                    itemDouModel.setName(detialModelDocumentItem.getName());
                    itemDouModel.setMaterialType(detialModelDocumentItem.getMaterialType());
                    itemDouModel.setFileType(detialModelDocumentItem.getFileType());
                    itemDouModel.setContent(detialModelDocumentItem.getContent());
                    itemDouModel.setFileSize(detialModelDocumentItem.getFileSize());
                    itemDouModel.setLength(detialModelDocumentItem.getLength());
                    itemDouModel.setCreateTime(detialModelDocumentItem.getCreateTime());
                    ColorfulWorkDetailResponse.DataBean.LearnMaterial.Document.Cover documentCover = detialModelDocumentItem.getCover();
                    if (documentCover != null) {
                        MaterialModel.Cover itemCover = new MaterialModel.Cover();
                        itemCover.setUrl(documentCover.getUrl());
                        itemCover.setWidth(documentCover.getWidth());
                        itemCover.setHeight(documentCover.getHeight());
                        itemDouModel.setCover(itemCover);
                    }
                    materialList.add(itemDouModel);
                }
            }
        }

        // Builds a new list on every call; nothing is cached on the instance.
        return materialList;
    }

    /**
     * Same layout and rules as transformMaterialReport, but reads mLearnMaterialDoWork. That field
     * is read without a null check, so the instance must come from the do-work-response
     * constructor.
     */
    public ArrayList<MaterialModel> transformMaterialDoWork() {
        ArrayList<MaterialModel> materialList = new ArrayList<>();
        List<ColorfulDoWorkResponse.DataBean.LearnMaterial.WeiKe> weikeList = mLearnMaterialDoWork.getWeike();
        //微课分组
        MaterialModel weiKeGroupFooterModel = new MaterialModel();
        // Leading 102 entry, added even when both lists are empty.
        weiKeGroupFooterModel.setItemType(102);
        materialList.add(weiKeGroupFooterModel);

        if (CollectionUtil.notEmpty(weikeList)) {
            MaterialModel weiKeGroupModel = new MaterialModel();
            weiKeGroupModel.setItemType(101);
            //微课为 1
            weiKeGroupModel.setItemDetailType(1);
            // Null elements are counted here too, so this size can exceed the number of 103
            // entries that follow.
            weiKeGroupModel.setItemSize(weikeList.size());
            materialList.add(weiKeGroupModel);

            for (int i = 0, size = weikeList.size(); i < size; i++) {
                ColorfulDoWorkResponse.DataBean.LearnMaterial.WeiKe detialModelWeikeItem = weikeList.get(i);
                if (detialModelWeikeItem != null) {
                    MaterialModel itemWeikeModel = new MaterialModel();
                    itemWeikeModel.setItemType(103);
                    //微课为 1
                    itemWeikeModel.setItemDetailType(1);
                    // True only for index 0; a null first element leaves the group without a first
                    // entry.
                    itemWeikeModel.setFirstItem(i == 0);
                    itemWeikeModel.setName(detialModelWeikeItem.getName());
                    itemWeikeModel.setMaterialType(detialModelWeikeItem.getMaterialType());
                    itemWeikeModel.setFileType(detialModelWeikeItem.getFileType());
                    itemWeikeModel.setContent(detialModelWeikeItem.getContent());
                    itemWeikeModel.setFileSize(detialModelWeikeItem.getFileSize());
                    itemWeikeModel.setLength(detialModelWeikeItem.getLength());
                    itemWeikeModel.setCreateTime(detialModelWeikeItem.getCreateTime());
                    // The response cover is copied into a new MaterialModel.Cover rather than kept
                    // as is.
                    ColorfulDoWorkResponse.DataBean.LearnMaterial.WeiKe.Cover coverDoWork = detialModelWeikeItem.getCover();
                    if (coverDoWork != null) {
                        MaterialModel.Cover itemCover = new MaterialModel.Cover();
                        itemCover.setUrl(coverDoWork.getUrl());
                        itemCover.setWidth(coverDoWork.getWidth());
                        itemCover.setHeight(coverDoWork.getHeight());
                        itemWeikeModel.setCover(itemCover);
                    }
                    materialList.add(itemWeikeModel);
                }
            }
            // Closes the weike group; no such entry follows the documents.
            MaterialModel weiKeGroupHeaderModel = new MaterialModel();
            weiKeGroupHeaderModel.setItemType(102);
            materialList.add(weiKeGroupHeaderModel);
        }

        // Documents come last, with detail type 2 on the group entry and on each item.
        List<ColorfulDoWorkResponse.DataBean.LearnMaterial.Document> documentList = mLearnMaterialDoWork.getDocument();
        //课文资料分组
        if (CollectionUtil.notEmpty(documentList)) {
            MaterialModel documentGroupModel = new MaterialModel();
            documentGroupModel.setItemType(101);
            documentGroupModel.setItemDetailType(2);
            documentGroupModel.setItemSize(documentList.size());
            materialList.add(documentGroupModel);

            for (int i = 0, size = documentList.size(); i < size; i++) {
                ColorfulDoWorkResponse.DataBean.LearnMaterial.Document detialModelDocumentItem = documentList.get(i);
                if (detialModelDocumentItem != null) {
                    MaterialModel itemDouModel = new MaterialModel();
                    itemDouModel.setItemType(103);
                    itemDouModel.setItemDetailType(2);
                    itemDouModel.setFirstItem(i == 0);
                    itemDouModel.setName(detialModelDocumentItem.getName());
                    itemDouModel.setMaterialType(detialModelDocumentItem.getMaterialType());
                    itemDouModel.setFileType(detialModelDocumentItem.getFileType());
                    itemDouModel.setContent(detialModelDocumentItem.getContent());
                    itemDouModel.setFileSize(detialModelDocumentItem.getFileSize());
                    itemDouModel.setLength(detialModelDocumentItem.getLength());
                    itemDouModel.setCreateTime(detialModelDocumentItem.getCreateTime());
                    ColorfulDoWorkResponse.DataBean.LearnMaterial.Document.Cover documentCover = detialModelDocumentItem.getCover();
                    if (documentCover != null) {
                        MaterialModel.Cover itemCover = new MaterialModel.Cover();
                        itemCover.setUrl(documentCover.getUrl());
                        itemCover.setWidth(documentCover.getWidth());
                        itemCover.setHeight(documentCover.getHeight());
                        itemDouModel.setCover(itemCover);
                    }
                    materialList.add(itemDouModel);
                }
            }
        }

        return materialList;
    }

    /**
     * Returns null when mMaterialModel is null, unlike the other two methods, which always return
     * a list, so callers must check the result. Otherwise it builds the same entries from the
     * MaterialModel's own weike and document lists. The source and the result share a type, but
     * the entries are new objects.
     */
    public ArrayList<MaterialModel> transformMaterialAnswerCardDoWork() {
        // Stays null unless mMaterialModel is set.
        ArrayList<MaterialModel> materialList = null;
        if (mMaterialModel != null) {
            materialList = new ArrayList<>();
            List<MaterialModel.WeiKe> weiKeList = mMaterialModel.getWeike();
            //微课分组
            MaterialModel weiKeModel1 = new MaterialModel();
            // Leading 102 entry, present whenever mMaterialModel is non-null.
            weiKeModel1.setItemType(102);
            materialList.add(weiKeModel1);
            if (CollectionUtil.notEmpty(weiKeList)) {
                MaterialModel weiKeGroupModel = new MaterialModel();
                weiKeGroupModel.setItemType(101);
                weiKeGroupModel.setItemDetailType(1);
                // Counts null elements as well, matching the other two methods.
                weiKeGroupModel.setItemSize(weiKeList.size());
                materialList.add(weiKeGroupModel);
                for (int i = 0, size = weiKeList.size(); i < size; i++) {
                    MaterialModel.WeiKe detialModelWeikeItem = weiKeList.get(i);
                    if (detialModelWeikeItem != null) {
                        MaterialModel itemWeikeModel = new MaterialModel();
                        itemWeikeModel.setItemType(103);
                        itemWeikeModel.setItemDetailType(1);
                        itemWeikeModel.setFirstItem(i == 0);
                        itemWeikeModel.setName(detialModelWeikeItem.getName());
                        itemWeikeModel.setMaterialType(detialModelWeikeItem.getMaterialType());
                        itemWeikeModel.setFileType(detialModelWeikeItem.getFileType());
                        itemWeikeModel.setContent(detialModelWeikeItem.getContent());
                        itemWeikeModel.setFileSize(detialModelWeikeItem.getFileSize());
                        itemWeikeModel.setLength(detialModelWeikeItem.getLength());
                        itemWeikeModel.setCreateTime(detialModelWeikeItem.getCreateTime());
                        // MaterialModel.WeiKe.Cover values are copied into a new
                        // MaterialModel.Cover instead of being reused.
                        MaterialModel.WeiKe.Cover cover = detialModelWeikeItem.getCover();
                        if (cover != null) {
                            MaterialModel.Cover itemCover = new MaterialModel.Cover();
                            itemCover.setUrl(cover.getUrl());
                            itemCover.setWidth(cover.getWidth());
                            itemCover.setHeight(cover.getHeight());
                            itemWeikeModel.setCover(itemCover);
                        }
                        materialList.add(itemWeikeModel);
                    }
                }
                // Closing 102 entry for the weike group only.
                MaterialModel weiKeModel = new MaterialModel();
                weiKeModel.setItemType(102);
                materialList.add(weiKeModel);
            }
            List<MaterialModel.Document> documentList = mMaterialModel.getDocument();
            //课文资料分组
            if (CollectionUtil.notEmpty(documentList)) {
                // Document group entry, added only when the document list is non-empty.
                MaterialModel documentGroupModel = new MaterialModel();
                documentGroupModel.setItemType(101);
                documentGroupModel.setItemDetailType(2);
                documentGroupModel.setItemSize(documentList.size());
                materialList.add(documentGroupModel);
                for (int i = 0, size = documentList.size(); i < size; i++) {
                    MaterialModel.Document detialModelDocumentItem = documentList.get(i);
                    if (detialModelDocumentItem != null) {
                        MaterialModel itemDouModel = new MaterialModel();
                        itemDouModel.setItemType(103);
                        itemDouModel.setItemDetailType(2);
                        itemDouModel.setFirstItem(i == 0);
                        itemDouModel.setName(detialModelDocumentItem.getName());
                        itemDouModel.setMaterialType(detialModelDocumentItem.getMaterialType());
                        itemDouModel.setFileType(detialModelDocumentItem.getFileType());
                        itemDouModel.setContent(detialModelDocumentItem.getContent());
                        itemDouModel.setFileSize(detialModelDocumentItem.getFileSize());
                        itemDouModel.setLength(detialModelDocumentItem.getLength());
                        itemDouModel.setCreateTime(detialModelDocumentItem.getCreateTime());
                        // Document covers are copied the same way as weike covers.
                        MaterialModel.Document.Cover cover = detialModelDocumentItem.getCover();
                        if (cover != null) {
                            MaterialModel.Cover itemCover = new MaterialModel.Cover();
                            itemCover.setUrl(cover.getUrl());
                            itemCover.setWidth(cover.getWidth());
                            itemCover.setHeight(cover.getHeight());
                            itemDouModel.setCover(itemCover);
                        }
                        materialList.add(itemDouModel);
                    }
                }
            }

        }

        // Null when the constructor got a null MaterialModel or another constructor was used.
        return materialList;
    }


}
