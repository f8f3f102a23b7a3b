package com.mc.miband1.bluetooth;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.notification.NotificationBuilder2;
import app.database.DatabaseMigrator;
import app.device.DeviceController;
import app.text.AnalyticsTracker;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.widget.SwitchModeWidget;
import java.lang.ref.WeakReference;

public class BaseService extends Service {

    public BLEManager bleManager;
    public AnalyticsTracker miBandHelper;

    public long lastConnectTime = 0;
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent i) {
            if (AppUtils.isNotFromSelf(i)) {
                return;
            }

            DeviceController.forManager(BaseService.getBleManager(BaseService.this)).retrySync();
        }

    };

    public final BroadcastReceiver stateReceiver = new ActionReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationMC.contextReference = new WeakReference<>(getApplicationContext());

        StringTable.loadPurchaseStrings(this);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Run as foreground service unless it is disabled in the preferences
        if (userPreferences == null || userPreferences.isForegroundService()) {
            Notification notification = NotificationBuilder2.getInstance().buildNotification(getApplicationContext(), null, null);
            if (notification == null)
                notification = NotificationBuilder2.getInstance().buildGenericNotification(getApplicationContext());
            startForeground(15, notification);
        } else {
            stopForeground(true);
        }

        ApplicationMC.stepsMaxDaily = userPreferences.getStepsMaxDaily();

        try {
            if (!DatabaseMigrator.getInstance().isRunning() && !DatabaseMigrator.getInstance().isDatabaseReady())
                DatabaseMigrator.getInstance().runMigrations(getApplicationContext(), true);
        } catch (Exception ex) {
        }

        lastConnectTime = System.currentTimeMillis();

        try {
            bleManager = new BLEManager(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        IntentFilter intentMainServiceFilter = new IntentFilter();
        intentMainServiceFilter.addAction("96cee6ec-9615-486f-a1c8-d2c2b91a30a9");
        intentMainServiceFilter.addAction("17cf8df6-0727-4b0c-acd9-94d989ce88e7");
        intentMainServiceFilter.addAction("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        intentMainServiceFilter.addAction("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
        intentMainServiceFilter.addAction("cfffc601-57cd-4c74-9074-b2048ad0f653");
        intentMainServiceFilter.addAction("87b24061-40b3-46f3-9713-cc4a58c5abdb");
        intentMainServiceFilter.addAction("cd660b8a-b49e-4635-bdff-7a0d8272f940");
        intentMainServiceFilter.addAction("eb87d409-78f7-4c02-ba7b-65aafbe2d14f");
        intentMainServiceFilter.addAction("610f6425-d886-4603-a643-127b5b2fc981");
        intentMainServiceFilter.addAction("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intentMainServiceFilter.addAction("7c0b7c66-a145-4610-b988-bc2a1c1879bf");
        intentMainServiceFilter.addAction("88ccb088-2f8f-4f5c-9d48-48badc4b492d");
        intentMainServiceFilter.addAction("0c458614-a548-44e5-8fb0-aaf44be947c4");
        intentMainServiceFilter.addAction("a57aeef5-1a99-4874-a126-1f2de948240f");
        intentMainServiceFilter.addAction("dd654927-c6ab-4439-a55f-13ce7e4c0534");
        intentMainServiceFilter.addAction("227d42d5-9da0-4436-b838-caf2d599f2f9");
        intentMainServiceFilter.addAction("7c1675bd-6d19-4cf4-9d6e-366bb3efd255");
        intentMainServiceFilter.addAction("5533acf8-a035-45c2-bd70-ed7546552523");
        intentMainServiceFilter.addAction("9054be3e-a621-4d06-ad21-3a2203340c6a");
        intentMainServiceFilter.addAction("ef2491ea-f6d6-4f4c-9efa-bdcafe7f6a2a");
        intentMainServiceFilter.addAction("1ea48d42-3e4d-4417-96af-7eb61dca94cf");
        intentMainServiceFilter.addAction("48719a3b-c475-45d0-b9f0-608369ff9891");
        intentMainServiceFilter.addAction("0e5c18cd-4802-44e1-a493-a52fe814f6e6");
        intentMainServiceFilter.addAction("c8de6438-206e-4dc7-83ba-e402c7a1d2b4");
        intentMainServiceFilter.addAction("10661422-608e-4bfb-834b-d81444406c6c");
        intentMainServiceFilter.addAction("4148cf14-f03e-4f27-916c-9cd4d404ef50");
        intentMainServiceFilter.addAction("b889f1fc-d637-4d7b-b1c9-e719d0a51e04");
        intentMainServiceFilter.addAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
        intentMainServiceFilter.addAction(StringTable.getServiceAction1());
        intentMainServiceFilter.addAction("86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        intentMainServiceFilter.addAction("efc10361-35af-4bcf-b0ae-93530b14d1a4");
        intentMainServiceFilter.addAction("d0914ad4-be9e-4112-9911-2ef3a975368e");
        intentMainServiceFilter.addAction("3ab83e9a-1c3a-4dd8-9915-94cf5ef1e06e");
        intentMainServiceFilter.addAction("42ab80f8-ab82-48eb-b584-4db2f4f6a3a3");
        intentMainServiceFilter.addAction("377ac2ff-1a6d-4d00-a78e-f3742684f03b");
        intentMainServiceFilter.addAction("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
        intentMainServiceFilter.addAction("75785c74-c6d4-44b4-82f1-a70f483fecf6");
        intentMainServiceFilter.addAction("b36bdad2-6eaa-49a2-956e-9f6eef1f013a");
        intentMainServiceFilter.addAction("02ebb727-ee04-4038-ae30-510646336fa7");
        intentMainServiceFilter.addAction("6afddb33-9ec7-48a5-b644-05f55746cb41");
        intentMainServiceFilter.addAction("8712ac63-1003-4bd1-b457-16e5ce5596ca");
        intentMainServiceFilter.addAction("9907f9fc-a09f-48ca-aca4-87acbe88d254");
        intentMainServiceFilter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
        intentMainServiceFilter.addAction("0ff8f49d-a789-446b-8e43-4eba80128662");
        intentMainServiceFilter.addAction("31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
        intentMainServiceFilter.addAction("a3d650c2-4af1-4805-bc60-b71e6db0f765");
        intentMainServiceFilter.addAction("1872046a-f570-474d-bc92-7eb92a692330");
        intentMainServiceFilter.addAction("a24389ea-8304-47e8-a98c-297e257a9543");
        intentMainServiceFilter.addAction("ef7bbed1-9618-49d4-9355-fb8132b5551a");
        intentMainServiceFilter.addAction("199f1c71-201b-4416-9ee3-3143d217fe1e");
        intentMainServiceFilter.addAction("3a77e6fd-55b8-4fcf-91be-c68ec57617e2");
        intentMainServiceFilter.addAction("c76c9f65-1e7a-473b-84c7-cad3d338c765");
        intentMainServiceFilter.addAction("0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac");
        intentMainServiceFilter.addAction("30b95bac-e1ae-422f-bb1c-aa0c783e22a0");
        intentMainServiceFilter.addAction("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
        intentMainServiceFilter.addAction("2d91b314-a0b6-47e3-ba9f-672afaf076b4");
        intentMainServiceFilter.addAction("b7649611-1040-4d7a-87da-f74b6cc32c4c");
        intentMainServiceFilter.addAction("b510b092-10fd-424c-828c-7d2dfebed3d6");
        intentMainServiceFilter.addAction("506b06ba-d11b-468d-8933-17dd8e0e589b");
        intentMainServiceFilter.addAction("78e3e130-6554-44f9-ba18-599d217b23e5");
        intentMainServiceFilter.addAction("b4524645-cbeb-443b-baf7-77e2aa17bf02");
        intentMainServiceFilter.addAction("3e03d29c-f701-4738-8665-2883d16b58d4");
        intentMainServiceFilter.addAction("e1404245-18e9-462d-8434-5bb13f6ef4ac");
        intentMainServiceFilter.addAction("e60efbbd-90c9-4595-b941-7f022f66a8d3");
        intentMainServiceFilter.addAction("2666bb07-d535-4500-b528-700ffb0eab36");
        intentMainServiceFilter.addAction("0941dae2-4232-43e2-892f-98c94124cf8e");
        intentMainServiceFilter.addAction("825bec5e-453d-449d-920c-f93f26e81d44");
        intentMainServiceFilter.addAction("7920dfc5-f412-43aa-a0cb-8514c9b2693a");
        intentMainServiceFilter.addAction("5844661a-5d96-4dc8-b95d-68df19568a3e");
        intentMainServiceFilter.addAction("1d4a4264-4550-4bf9-b7fa-7019f967054d");
        intentMainServiceFilter.addAction("d4586e7f-5f60-4052-9af7-f3fe682a242d");
        intentMainServiceFilter.addAction("a7cbd353-79b9-4dd7-ab92-431be2f27fdb");
        intentMainServiceFilter.addAction("a0014b55-271c-4227-95f1-2930d4c0641d");
        intentMainServiceFilter.addAction("ba9e1de4-242f-4866-be44-41d01e7db3b9");
        intentMainServiceFilter.addAction("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
        intentMainServiceFilter.addAction("538ac622-143d-400d-8c45-96f9c75e84c7");
        intentMainServiceFilter.addAction("8e7b1312-54da-4994-96ef-cb3aa44efd41");
        intentMainServiceFilter.addAction("e2264656-9d46-458b-9968-29c2b169a17a");
        intentMainServiceFilter.addAction("2bc18c84-9bb1-44bf-bc1a-8628bf52342b");
        intentMainServiceFilter.addAction("3274c811-0477-444d-be23-e8e7dae06ec4");
        intentMainServiceFilter.addAction("a46fd16a-7a69-4b89-b078-8be710273db0");
        intentMainServiceFilter.addAction("4b98eb04-9c5c-4f22-bdb2-4a63165d48f6");
        intentMainServiceFilter.addAction("80f5c61b-4088-4cf0-b73e-aa198d8f2933");
        intentMainServiceFilter.addAction("2ca92a35-8a87-44df-9557-079a0860d60d");
        intentMainServiceFilter.addAction("5a405229-b804-4997-8e20-38f99df54b61");
        intentMainServiceFilter.addAction("ebf80051-bb70-4fab-b4f8-544cd12f22ef");
        intentMainServiceFilter.addAction("c7861a51-819e-4c92-8d1b-ca2d96575f2a");
        intentMainServiceFilter.addAction("e8548d59-d580-4cb0-be53-6204fe2d1d65");
        intentMainServiceFilter.addAction("da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
        intentMainServiceFilter.addAction("44bab626-d864-4f39-982f-c458fcd3a854");
        intentMainServiceFilter.addAction("a13743ed-3bed-4dc0-b8b1-6eba038f4606");
        intentMainServiceFilter.addAction("8d055475-0959-4f27-9b1d-3539a2313c63");
        intentMainServiceFilter.addAction("86f46e25-85cd-4766-9064-c1a73f9e4766");
        intentMainServiceFilter.addAction("5e99213c-085d-4359-bc2a-9337d6820748");
        intentMainServiceFilter.addAction("eb01aa07-770b-4f1c-b945-88d9ceb72e7f");
        intentMainServiceFilter.addAction("432bc0bb-9b03-4085-8f52-c3d41116a985");
        intentMainServiceFilter.addAction(StringTable.decodeBlockC());
        intentMainServiceFilter.addAction("d96bf359-490b-4034-8d93-4d27a0913ce3");
        intentMainServiceFilter.addAction("e7c99855-45e3-4293-ab1c-fe02b1ea4b44");
        intentMainServiceFilter.addAction("068093fa-0464-4260-b540-6aab5802e92c");
        intentMainServiceFilter.addAction("108f5841-e828-4f66-b0b2-9f0d55603de4");
        intentMainServiceFilter.addAction("ee0ddf90-e7bc-4fa2-be57-478ebf2db037");
        intentMainServiceFilter.addAction("074a9d51-bac5-45f3-81c7-ebde74300502");
        intentMainServiceFilter.addAction("59f286cc-2d66-4473-b1d0-cd72035631e7");
        intentMainServiceFilter.addAction("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
        intentMainServiceFilter.addAction("e42ec2c6-8c99-4249-b99e-42b20ca22dbb");
        intentMainServiceFilter.addAction("4d03da76-7001-40b2-a007-c3031ff18bba");
        intentMainServiceFilter.addAction("0475675a-b207-4a89-9ebb-fe4a9660955a");
        intentMainServiceFilter.addAction("b5825b3e-7fd0-4c2a-89b3-38dc583024b5");
        intentMainServiceFilter.addAction("b780d33a-0fc3-401f-bfff-95943cfe9f66");
        intentMainServiceFilter.addAction("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        intentMainServiceFilter.addAction("302ff3b3-953f-4a3c-8c3e-b8451f20fe53");
        intentMainServiceFilter.addAction("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
        intentMainServiceFilter.addAction("1ac09986-e43c-4c48-b9e0-4fecfb63d74f");
        intentMainServiceFilter.addAction("e7486945-fce9-4142-8f09-99920d3727c9");
        intentMainServiceFilter.addAction("4b24bdbb-d70f-45c0-8425-6b90cdd1816f");
        intentMainServiceFilter.addAction("8c8554de-c26d-423e-a726-50ce35f82448");
        intentMainServiceFilter.addAction(StringTable.getServiceAction2());
        intentMainServiceFilter.addAction(StringTable.SERVICE_ACTION);
        intentMainServiceFilter.addAction("48e84641-8e20-4bee-a194-6255eb242897");
        intentMainServiceFilter.addAction(StringTable.getServiceAction3());
        intentMainServiceFilter.addAction("efe88245-51f6-4e01-aefc-b43790fcd84f");
        intentMainServiceFilter.addAction("20110552-fb03-4d00-9445-6ce327581993");
        intentMainServiceFilter.addAction("394e4c65-933e-4d60-abf9-71737d9f931f");
        intentMainServiceFilter.addAction("9cc394ee-ccb5-46ce-bc08-11553ad57576");
        intentMainServiceFilter.addAction("37042435-7106-479e-9583-b54dd3ae5308");
        intentMainServiceFilter.addAction("5be6410e-82db-48b2-aea5-f1b398e2a136");
        intentMainServiceFilter.addAction("ca06705b-bdbb-4d83-af77-204241b72a4e");
        intentMainServiceFilter.addAction("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
        intentMainServiceFilter.addAction("84dcd03d-a5ac-4204-99c6-e845f5b66854");
        intentMainServiceFilter.addAction("69770de5-56ab-4402-9090-1716de993f06");
        intentMainServiceFilter.addAction("da561deb-2ce6-4912-ba9a-7ff99f59e960");
        intentMainServiceFilter.addAction("05722ef6-3b6d-4593-a530-d6afd5256405");
        intentMainServiceFilter.addAction("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
        intentMainServiceFilter.addAction("3cf499d6-9a23-40b5-97c6-120e8aebcc5b");
        intentMainServiceFilter.addAction("3fdab696-6097-4f8a-86d8-9ed09baf0730");
        intentMainServiceFilter.addAction("46166f65-e183-4aae-9228-95d93da98722");
        intentMainServiceFilter.addAction("2cf7aa6a-3c3b-4107-b27b-b5ac77f4f4b7");
        intentMainServiceFilter.addAction("86cefea9-fc16-410d-8429-4833cc22d57e");
        intentMainServiceFilter.addAction("2eba594a-4628-4fea-961a-21afcea79e3a");
        intentMainServiceFilter.addAction("57914e43-3b97-4cca-a402-30dd1bd459dd");
        intentMainServiceFilter.addAction(StringTable.getServiceAction4());
        intentMainServiceFilter.addAction("429bd5f8-16c0-42a0-bbd9-d049bcd83e58");
        intentMainServiceFilter.addAction("97a6410c-8769-4915-89dc-728bf7cd50ef");
        intentMainServiceFilter.addAction("7d4b8f65-0f13-40c9-a358-4b5022ee24c4");
        intentMainServiceFilter.addAction("ff935a3c-c140-4535-a284-521dbcc7991e");
        intentMainServiceFilter.addAction("178f2106-1ffa-11e9-ab14-d663bd873d93");
        intentMainServiceFilter.addAction("3d73c383-023a-448b-a451-30a04647fa2c");
        intentMainServiceFilter.addAction("e2cadd4c-959a-4a1b-914c-2a69aeb1bda7");
        intentMainServiceFilter.addAction("3875218e-c02d-4475-9863-7bb567063ec7");
        intentMainServiceFilter.addAction("cae25663-30a1-4a91-91d4-08bccc36d6a0");
        intentMainServiceFilter.addAction("6c88820d-54e9-4aaa-abfc-ee2c38a5da99");
        intentMainServiceFilter.addAction("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
        intentMainServiceFilter.addAction("6d345e57-31af-4f2c-840b-a52a7e0151ba");
        intentMainServiceFilter.addAction("cffdd001-9c96-4da6-9e11-aa3949428eb4");
        intentMainServiceFilter.addAction("b78af3cc-dda1-4db4-a8ba-e99af1c4c3c4");
        intentMainServiceFilter.addAction("ce35fc4d-b361-4c67-8e0a-0f0957414070");
        intentMainServiceFilter.addAction("672e40cb-6442-4e5e-ab6f-35e8385265c7");
        intentMainServiceFilter.addAction("5d039bbc-af2a-455c-959d-0b72e3956f56");
        intentMainServiceFilter.addAction("2ffe092c-8f7f-45f5-afc7-9504aee6454f");
        intentMainServiceFilter.addAction("f0949eaf-2293-4402-ad89-d6f0fbe198f2");
        intentMainServiceFilter.addAction("7cc44d07-5594-45dd-8636-5eaa1c054dd1");
        intentMainServiceFilter.addAction("4bd9980d-fe0e-48f7-9338-6ab2c008a881");
        intentMainServiceFilter.addAction("e049b395-5d46-4745-865f-9ce1454a81e6");
        intentMainServiceFilter.addAction("012fd287-c26a-4402-9780-573d8cefd190");
        intentMainServiceFilter.addAction("3a7f8957-13dd-4b0a-a1ba-4ee72c68e919");
        intentMainServiceFilter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
        intentMainServiceFilter.addAction("047d7566-c676-45e0-82d9-db3a97bda99b");
        intentMainServiceFilter.addAction("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
        intentMainServiceFilter.addAction("f5c6afcd-ad13-4376-9161-b4c242040859");
        intentMainServiceFilter.addAction("f013a576-20ad-471b-85ff-0caee19c7081");
        intentMainServiceFilter.addAction("21159446-1bc4-4334-9708-a5c89eb34f2c");
        intentMainServiceFilter.addAction("5f8611f6-1284-4a62-95f8-ed4a50bbec68");
        intentMainServiceFilter.addAction("44ee4cec-0b6e-42b7-9ed6-257e8744673e");
        intentMainServiceFilter.addAction("1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2");
        intentMainServiceFilter.addAction("891926e7-6522-41ef-bb17-2633a3f5f0da");
        intentMainServiceFilter.addAction("73bdaf4e-6c5d-4b86-a8ce-6fc02d523bd6");
        intentMainServiceFilter.addAction("28bf50b3-5bf3-4a7f-97ca-128c830804e4");
        intentMainServiceFilter.addAction("1051a7b6-52e7-4882-934f-523edd54059a");
        intentMainServiceFilter.addAction("5c3ef9bc-0242-42c3-969f-9cf3ad509c1f");
        intentMainServiceFilter.addAction("b22acfee-edc6-4bbc-82a7-d031f458b739");
        intentMainServiceFilter.addAction("348f4da6-4e44-4893-9268-fe1da6e97f67");
        intentMainServiceFilter.addAction("5ae2492a-3fc1-41aa-bc78-afaed68e155c");
        intentMainServiceFilter.addAction("2dc19233-078f-4f54-8fda-7559a2cb18a9");
        intentMainServiceFilter.addAction("a8405c7c-e049-416c-89ae-51c1982b50aa");
        intentMainServiceFilter.addAction("5aa6b1fa-7604-4ec8-ba36-a54fbd842290");

        registerReceiver(stateReceiver, intentMainServiceFilter, StringTable.broadcastPermission, null);

        IntentFilter intentMainServiceFilter2 = new IntentFilter();
        intentMainServiceFilter2.addAction("d642459a-5576-4f76-8a4f-193cd113739e");
        registerReceiver(commandReceiver, intentMainServiceFilter2);

        IntentFilter intentMainServiceFilter3 = new IntentFilter();
        intentMainServiceFilter3.addAction("53702d5c-90b2-4770-9156-1b1c19ca77d9");
        registerReceiver(statusReceiver, intentMainServiceFilter3);

        IntentFilter intentMainServiceFilter4 = new IntentFilter();
        intentMainServiceFilter4.addAction("2d47be8c-a3a7-4e01-bb48-a3895874ece1");
        registerReceiver(updateReceiver, intentMainServiceFilter4);

        IntentFilter intentMainServiceFilter5 = new IntentFilter();
        intentMainServiceFilter5.addAction("52979004-3811-473d-9705-247772849d7e");
        registerReceiver(syncReceiver, intentMainServiceFilter5);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("c7d3edd7-bc63-4013-88a0-7776b8bd2139");
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(bluetoothReceiver, intentFilter);

        // Update switch mode widget
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), SwitchModeWidget.class);
        intent.setAction(StringTable.decodeBlockC());
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.getReceiverAction1());
        filter.addAction(StringTable.getReceiverAction2());
        filter.addAction(StringTable.getReceiverAction3());
        filter.addAction(StringTable.getReceiverAction4());
        filter.addAction(StringTable.getReceiverAction5());
        filter.addAction(StringTable.getReceiverAction6());
        filter.addAction(StringTable.getReceiverAction7());
        filter.addAction(StringTable.getReceiverAction8());
        filter.addAction(StringTable.getReceiverAction9());
        filter.addAction(StringTable.getReceiverAction10());
        filter.addAction(StringTable.getReceiverAction11());
        filter.addAction(StringTable.getReceiverAction12());
        filter.addAction(StringTable.getReceiverAction13());
        filter.addAction(StringTable.getReceiverAction14());
        filter.addAction(StringTable.getReceiverAction15());
        filter.addAction(StringTable.getReceiverAction16());
        filter.addAction(StringTable.getReceiverAction17());
        filter.addAction(StringTable.getReceiverAction18());
        filter.addAction(StringTable.getReceiverAction19());
        filter.addAction(StringTable.getReceiverAction20());
        filter.addAction(StringTable.getReceiverAction21());
        filter.addAction(StringTable.getReceiverAction22());
        filter.addAction(StringTable.getReceiverAction23());
        filter.addAction(StringTable.getReceiverAction24());
        filter.addAction(StringTable.getReceiverAction25());
        filter.addAction(StringTable.getReceiverAction26());
        filter.addAction(StringTable.getReceiverAction27());
        filter.addAction(StringTable.getReceiverAction28());
        filter.addAction(StringTable.getReceiverAction29());
        filter.addAction(StringTable.getReceiverAction30());
        filter.addAction(StringTable.getReceiverAction31());
        filter.addAction(StringTable.getReceiverAction32());
        filter.addAction(StringTable.getReceiverAction33());
        filter.addAction(StringTable.getReceiverAction34());
        filter.addAction(StringTable.getReceiverAction35());
        filter.addAction(StringTable.getReceiverAction36());
        filter.addAction(StringTable.getReceiverAction37());
        filter.addAction(StringTable.getReceiverAction38());
        filter.addAction(StringTable.getReceiverAction39());
        filter.addAction(StringTable.getReceiverAction40());
        filter.addAction(StringTable.getReceiverAction41());
        filter.addAction(StringTable.getReceiverAction42());
        filter.addAction(StringTable.getReceiverAction43());
        filter.addAction(StringTable.getReceiverAction44());
        if (Build.VERSION.SDK_INT >= 23) {
            filter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        }
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        registerReceiver(actionReceiver, filter);

        IntentFilter intentFilterReceiver = new IntentFilter();
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.CHECK_CONNECTED");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.START_TRACKING");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.STOP_TRACKING");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SET_SUSPENDED");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SET_BATCH_SIZE");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.START_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.STOP_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.UPDATE_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SHOW_NOTIFICATION");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.HINT");

        registerReceiver(sleepWatchCommandReceiver, intentFilterReceiver);

        registerCalendarReceiver();

        if (AppUtils.isPackageEnabled(getApplicationContext(), StringTable.decodeFirst())) {
            unregisterListeners();
        }

        miBandHelper = new AnalyticsTracker(getApplicationContext());
    }

}
